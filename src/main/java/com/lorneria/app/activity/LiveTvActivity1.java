/*
 * Loads the categories on a single worker thread and, back on the main thread, gives the category
 * list an adapter whose click callback loads the channels of the clicked category. Every channel
 * load, from a click or from SearchChanel, goes through mostrarCanais, which runs the query on
 * that same worker and then replaces the channel list's adapter with the channel names. One
 * single-thread executor serves all queries, so they run one at a time in the order they were
 * asked for, and their results reach the screen in that order.
 */
package com.lorneria.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorneria.app.BancoSql.livetv.CategoriaDatabase;
import com.lorneria.app.R;
import com.lorneria.app.adapter.AdapterCategoryLive;
import com.lorneria.app.custom.NoRepeatRecyclerView;
import com.lorneria.app.dialog.ExitDialogActivity;
import com.lorneria.app.item.ItemCat;
import com.lorneria.app.item.ItemLive;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Live TV: the search keypad, the category list and the channel list of the chosen category or
 * search. Database reads run on a worker thread and their results are set on the main thread.
 */
public class LiveTvActivity1 extends AppCompatActivity {

    private static final String TAG = "LiveTvActivity1";
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private CategoriaDatabase db;
    private NoRepeatRecyclerView rvCategorias;
    private ListView lvCanais;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);

        rvCategorias = findViewById(R.id.rv_categorias);
        rvCategorias.setLayoutManager(new LinearLayoutManager(this));
        lvCanais = findViewById(R.id.lv_canais);
        db = CategoriaDatabase.getInstance(this);

        // Carrega as categorias fora da thread principal
        executor.execute(() -> {
            List<ItemCat> categorias = db.itemCatDao().getAll();
            // The callback's position indexes the list this query returned, so a click on row 1
            // loads the channels whose categoryId equals the id of the second category read.
            runOnUiThread(() -> rvCategorias.setAdapter(new AdapterCategoryLive(this, categorias,
                    position -> mostrarCanais(() -> db.itemLiveDao().getByCategory(categorias.get(position).getId())))));
        });
    }

    /**
     * Shows in the channel list the channels whose name holds the text.
     */
    public void SearchChanel(String text) {
        mostrarCanais(() -> db.itemLiveDao().searchByName(text));
    }

    public void focusItemLive() {
        lvCanais.requestFocus();
    }

    @Override
    public void onBackPressed() {
        ExitDialogActivity.show(this);
    }

    /**
     * Keeps only the names. An empty result still installs a new, empty adapter. Any exception
     * from the query is logged and leaves the current list untouched.
     */
    private void mostrarCanais(Callable<List<ItemLive>> consulta) {
        executor.execute(() -> {
            try {
                List<String> nomes = new ArrayList<>();
                for (ItemLive canal : consulta.call()) {
                    nomes.add(canal.getName());
                }
                runOnUiThread(() -> lvCanais.setAdapter(
                        new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, nomes)));
            } catch (Exception e) {
                Log.e(TAG, "Erro ao carregar canais", e);
            }
        });
    }
}
