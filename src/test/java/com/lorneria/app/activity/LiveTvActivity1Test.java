/*
 * Robolectric tests that reach the live TV screen through the same chain the app follows, Welcome
 * then ActivityMac then LiveTvActivity1, on a database seeded before each test. The screen reads
 * the database on a worker thread, so assertions on its lists first poll with esperar, which
 * sleeps and runs the main looper until the posted results have landed. The cases cover a category
 * click and D-pad focus moves, focus-driven selection with and without lite mode, kids rows, name
 * filtering, dropped D-pad repeats, the search keypad and the exit dialog.
 */
package com.lorneria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.lorneria.app.BancoSql.livetv.CategoriaDatabase;
import com.lorneria.app.R;
import com.lorneria.app.activity.Login.ActivityMac;
import com.lorneria.app.adapter.AdapterCategoryLive;
import com.lorneria.app.custom.NoRepeatRecyclerView;
import com.lorneria.app.dialog.ExitDialogActivity;
import com.lorneria.app.item.ItemCat;
import com.lorneria.app.util.CheckMobile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveTvActivity1Test {

    /**
     * Three seed categories: the seed gives channels to ids 1 and 2 only, and the third row, named
     * as adult, is the one focus selection must skip.
     */
    private static final List<ItemCat> CATEGORIAS = Arrays.asList(
            new ItemCat("1", "Esportes"), new ItemCat("2", "Filmes"), new ItemCat("3", "Canais Adultos"));
    private LiveTvActivity1 tela;
    private NoRepeatRecyclerView categorias;
    private ListView canais;

    /** Runs the main looper until the condition holds; the app reads the database on workers. */
    public static void esperar(BooleanSupplier pronto) {
        // At most 300 rounds of 10 ms, so about three seconds before the final assertion fails.
        for (int i = 0; i < 300 && !pronto.getAsBoolean(); i++) {
            aguardar(10);
        }
        assertTrue(pronto.getAsBoolean());
    }

    /** Lets workers run for a while, then runs what they posted to the main looper. */
    public static void aguardar(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs every task the workers posted with runOnUiThread during the sleep, so their
        // adapters are set when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void abrirComoOApp() {
        // The database instance is static, so rows from an earlier test may still be there;
        // deleting first makes each test start from the same seed.
        SupportSQLiteDatabase sql = CategoriaDatabase.getInstance(RuntimeEnvironment.getApplication())
                .getOpenHelper().getWritableDatabase();
        sql.execSQL("DELETE FROM ItemCat");
        sql.execSQL("DELETE FROM ItemLive");
        for (ItemCat c : CATEGORIAS) {
            sql.execSQL("INSERT INTO ItemCat (id, name) VALUES (?, ?)", new Object[]{c.getId(), c.getName()});
        }
        // Columns are id, name and categoryId: the first two channels belong to category 1 and the
        // third to category 2.
        for (String[] canal : new String[][]{{"10", "ESPN", "1"}, {"11", "SporTV", "1"}, {"20", "Telecine", "2"}}) {
            sql.execSQL("INSERT INTO ItemLive (id, name, categoryId) VALUES (?, ?, ?)", canal);
        }
        // The static flag outlives single tests, so kids mode is switched off before the screen
        // builds its adapter.
        CheckMobile.iskids = "";

        // With welcome_read already true, Welcome skips its guide and goes straight on to
        // ActivityMac, as WelcomeTest checks.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserSetting", 0).edit()
                .putBoolean("welcome_read", true).commit();
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Activity mac = seguir(welcome, ActivityMac.class);
        tela = seguir(mac, LiveTvActivity1.class);
        categorias = tela.findViewById(R.id.rv_categorias);
        canais = tela.findViewById(R.id.lv_canais);
        // Three child rows mean the worker's category read has reached the screen and its adapter
        // is laid out.
        esperar(() -> categorias.getChildCount() == 3);
    }

    private static <T extends Activity> T seguir(Activity de, Class<T> para) {
        // Uses the very intent the previous activity started, and checks that the previous screen
        // finished itself.
        Intent intent = shadowOf(de).getNextStartedActivity();
        assertEquals(para.getName(), intent.getComponent().getClassName());
        assertTrue(de.isFinishing());
        return Robolectric.buildActivity(para, intent).setup().get();
    }

    private List<String> canaisApos(Runnable acao) {
        // mostrarCanais always installs a new ArrayAdapter, so a changed adapter object marks the
        // arrival of the result; a failed query leaves the adapter unchanged, and esperar then
        // fails.
        ListAdapter antes = canais.getAdapter();
        acao.run();
        esperar(() -> canais.getAdapter() != antes);
        List<String> nomes = new ArrayList<>();
        for (int i = 0; i < canais.getAdapter().getCount(); i++) {
            nomes.add((String) canais.getAdapter().getItem(i));
        }
        return nomes;
    }

    /** Presses a key on the view, focused first as the D-pad leaves it. */
    private static boolean tecla(View v, int keyCode) {
        // dispatchKeyEvent returns true when some view consumed the key.
        v.requestFocus();
        return v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /** Puts an adapter that records what it reports on the screen's category list. */
    private List<Integer> adaptador() {
        List<Integer> escolhas = new ArrayList<>();
        // Replaces the adapter the activity built, so a pick reports the position here instead of
        // loading channels; the idle call lays out the rows.
        categorias.setAdapter(new AdapterCategoryLive(tela, new ArrayList<>(CATEGORIAS), escolhas::add));
        shadowOf(Looper.getMainLooper()).idle();
        return escolhas;
    }

    @Test
    public void categoriaClicadaMostraSeusCanaisEDireitaFocaOsCanais() {
        // Row 0 is category 1, whose two channels come back in insertion order.
        assertEquals(Arrays.asList("ESPN", "SporTV"), canaisApos(() -> categorias.getChildAt(0).performClick()));
        shadowOf(Looper.getMainLooper()).idle();
        // The marker view shows on the clicked row only.
        assertEquals(View.VISIBLE, categorias.getChildAt(0).findViewById(R.id.vw_cat_tv).getVisibility());
        assertEquals(View.GONE, categorias.getChildAt(1).findViewById(R.id.vw_cat_tv).getVisibility());

        // RIGHT on a category row is consumed and hands focus to the channel list.
        assertTrue(tecla(categorias.getChildAt(1), KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(canais.hasFocus());
        // DOWN on the last row is consumed so focus stays in the list, while DOWN on a middle row
        // falls through to normal focus search.
        assertTrue(tecla(categorias.getChildAt(2), KeyEvent.KEYCODE_DPAD_DOWN));
        assertFalse(tecla(categorias.getChildAt(1), KeyEvent.KEYCODE_DPAD_DOWN));
    }

    @Test
    public void focoSeleccionaAposMeioSegundoForaDoModoLiteENuncaAdulto() {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserSetting", 0).edit()
                .putBoolean("modo_lite", false).commit();
        List<Integer> escolhas = adaptador();
        categorias.getChildAt(0).requestFocus();
        // Focus on row 0 starts a delay that the move to row 1 after 300 ms cancels; row 1's own
        // delay fires only when its full 500 ms has passed, at 499 plus 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        categorias.getChildAt(1).requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(escolhas.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList(1), escolhas);

        // Row 2 is the adult category; even a full second of focus reports nothing.
        categorias.getChildAt(2).requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(1), escolhas);
    }

    @Test
    public void modoLitePadraoNuncaSeleccionaPorFoco() {
        // No modo_lite value is stored, and the lite default, true as SharedUtilTest shows, turns
        // off selection by focus.
        List<Integer> escolhas = adaptador();
        categorias.getChildAt(1).requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(escolhas.isEmpty());
    }

    @Test
    public void modoKidsUsaAsLinhasKids() {
        // Read from the adapter the activity built while iskids was empty; the second read comes
        // from an adapter built after the flag was set in mixed case.
        int normal = ((ColorDrawable) categorias.getChildAt(0).findViewById(R.id.vw_cat_tv).getBackground()).getColor();
        CheckMobile.iskids = "KiDs";
        adaptador();
        int kids = ((ColorDrawable) categorias.getChildAt(0).findViewById(R.id.vw_cat_tv).getBackground()).getColor();
        assertEquals(0xFFFFC107, normal);
        assertEquals(0xFFFFEB3B, kids);
    }

    @Test
    public void filtroPorNomeIgnoraCaixaEIndicaAListaInteira() {
        List<Integer> escolhas = adaptador();
        AdapterCategoryLive adapter = (AdapterCategoryLive) categorias.getAdapter();
        // FIL matches Filmes regardless of case; filtering completes asynchronously, so the count
        // is polled.
        adapter.getFilter().filter("FIL");
        esperar(() -> adapter.getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The only visible row reports 1, its index in the full category list, not 0, its index
        // among the filtered rows.
        categorias.getChildAt(0).performClick();
        assertEquals(Arrays.asList(1), escolhas);

        // An empty filter brings back all three rows.
        adapter.getFilter().filter("");
        esperar(() -> adapter.getItemCount() == 3);
    }

    @Test
    public void repeticoesRapidasDoDpadSaoDescartadasPorDirecao() throws InterruptedException {
        NoRepeatRecyclerView lista = new NoRepeatRecyclerView(tela);
        // The last argument is the repeat count, so these events stand for a held button.
        KeyEvent baixo = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, 1);
        KeyEvent cima = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 1);
        // The list is not attached, so false means the event went on to normal handling and true
        // means it was dropped.
        assertFalse(lista.dispatchKeyEvent(baixo));
        // A second DOWN repeat right after the first is dropped.
        assertTrue(lista.dispatchKeyEvent(baixo));
        // An UP repeat and a DOWN with repeat count 0 both pass.
        assertFalse(lista.dispatchKeyEvent(cima));
        assertFalse(lista.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        // After 100 ms a DOWN repeat passes again, so the drop window is shorter than that.
        Thread.sleep(100);
        assertFalse(lista.dispatchKeyEvent(baixo));
    }

    @Test
    public void tecladoDePesquisaMostraOsCanaisDoTexto() {
        EditText texto = tela.findViewById(R.id.etSelectedLetters);
        ViewGroup teclas = tela.findViewById(R.id.glAlphabet);
        View apagar = tela.findViewById(R.id.btnapagar);
        View pesquisar = tela.findViewById(R.id.btnpesquisar);
        // Clears whatever the field held before typing.
        apagar.performClick();
        for (String letra : new String[]{"E", "S", "P"}) {
            for (int i = 0; i < teclas.getChildCount(); i++) {
                // Keys are found by their label among the children of the letter grid.
                if (letra.equals(((Button) teclas.getChildAt(i)).getText().toString())) teclas.getChildAt(i).performClick();
            }
        }
        assertEquals("ESP", texto.getText().toString());
        apagar.performClick();
        assertEquals("ES", texto.getText().toString());
        // ES matches only the first seeded channel name.
        assertEquals(Arrays.asList("ESPN"), canaisApos(pesquisar::performClick));

        ListAdapter antes = canais.getAdapter();
        // With empty text the search replaces nothing: after 300 ms the old adapter is still
        // there.
        texto.setText("");
        pesquisar.performClick();
        aguardar(300);
        assertSame(antes, canais.getAdapter());
    }

    @Test
    public void voltarAbreADialogDeSaida() {
        tela.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View sim = dialog.findViewById(R.id.buttonYes);
        View nao = dialog.findViewById(R.id.buttonNo);
        shadowOf(Looper.getMainLooper()).idle();
        // Yes holds focus once the dialog's queued work has run.
        assertTrue(sim.isFocused());
        assertTrue(tecla(sim, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(nao.isFocused());
        assertTrue(tecla(nao, KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(sim.isFocused());

        // Back on the dialog does not dismiss it; No does, and the activity stays open.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        nao.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(tela.isFinishing());

        tela.onBackPressed();
        AlertDialog segunda = ShadowAlertDialog.getLatestAlertDialog();
        // A second back builds a new dialog rather than showing the first one again.
        assertNotSame(dialog, segunda);
        segunda.findViewById(R.id.buttonYes).performClick();
        assertTrue(tela.isFinishing());
        assertFalse(segunda.isShowing());
        // Once the activity is finishing, show creates no dialog, so the latest is still the
        // second one.
        ExitDialogActivity.show(tela);
        assertSame(segunda, ShadowAlertDialog.getLatestAlertDialog());
    }
}
