/*
 * Shows live TV categories in a RecyclerView and reports the chosen category to a
 * RecyclerItemClickListener by its index in the full list, which getPosition finds from the item's
 * id. Taps report at once. When a row gains focus, the same report is scheduled 500 ms later on a
 * main-thread Handler, each new focus cancels the pending one, and nothing is reported on focus
 * while lite mode is on. row_index marks the highlighted displayed row, set by a tap or select(),
 * and each change rebinds all rows. NameFilter swaps the displayed list for name matches and
 * leaves fullArrayList untouched.
 */
package com.lorneria.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorneria.app.R;
import com.lorneria.app.activity.LiveTvActivity1;
import com.lorneria.app.item.ItemCat;
import com.lorneria.app.util.ApplicationUtil;
import com.lorneria.app.util.CheckMobile;
import com.lorneria.app.util.SharedUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Category list for the live TV screen. arrayList is what is displayed and gets replaced by the
 * filter. fullArrayList keeps the full list passed to the constructor, so positions sent to
 * the listener always index that full list.
 */
public class AdapterCategoryLive extends RecyclerView.Adapter<AdapterCategoryLive.ViewHolder> {

    private Context context;
    private List<ItemCat> arrayList;
    /**
     * Displayed-list position of the highlighted row, with -1 meaning none. Unlike listener
     * positions it indexes arrayList, so after filtering it can point at a different category.
     */
    private int row_index = -1;
    private final RecyclerItemClickListener listener;
    private final List<ItemCat> fullArrayList;
    private final Boolean isTvBox;
    private Runnable focusRunnable;
    private Boolean isRequestFocus = true;
    /**
     * Replaced from CheckMobile.iskids in the constructor. When it equals "kids", ignoring case,
     * rows use the kids layout.
     */
    private String iskid = "filmes";
    /**
     * When true, focus changes never report a selection and only taps do. The constructor
     * overwrites it from SharedUtil.
     */
    private Boolean Modo_Lite =true;

    public AdapterCategoryLive(Context context, List<ItemCat> arrayList, RecyclerItemClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.iskid = CheckMobile.iskids;
        // At first this is the same list object as arrayList. The filter later replaces arrayList
        // but never this reference.
        this.fullArrayList = arrayList;
        this.listener = listener;
        this.isTvBox = ApplicationUtil.isTvBox(context);
        this.Modo_Lite = SharedUtil.getModoLite(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        //criando layout kids
        View view;
        // Putting the constant first means a null iskid picks the regular layout instead of
        // throwing.
        if("kids".equalsIgnoreCase(iskid)){
            view = inflater.inflate(R.layout.row_categorykids, parent, false);
        } else {

            view = inflater.inflate(R.layout.row_category, parent, false);

        }


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemCat ci = arrayList.get(position);

        holder.tv_cat_tv.setText(ci.getName());

        // A tap highlights this row, rebinds every row so the old highlight clears, and reports
        // the full-list index. The position used is the one captured when this row was bound.
        holder.rl_cat.setOnClickListener(view -> {
            row_index = position;
            notifyDataSetChanged();
            listener.onClickListener(getPosition(ci.getId()));
        });

        holder.rl_cat.setOnFocusChangeListener((v, hasFocus) -> {
            View rootView = v.getRootView();
            boolean viewExists = rootView.findViewById(R.id.btn_canais0) != null;
            final int adapterPosition = holder.getBindingAdapterPosition();

            // On the first row, when the screen has btn_canais0, moving up goes to that button.
            // This path returns before scheduling, so that row never reports on focus there.
            if (hasFocus && adapterPosition == 0 && viewExists) {
                v.setNextFocusUpId(R.id.btn_canais0);
                return;
            }

            // Names containing "adult" in any case never trigger a focus report and need a tap.
            if (hasFocus && !ci.getName().toLowerCase(Locale.US).contains("adult")) {
                // Cancela o Runnable anterior se houver
                if (focusRunnable != null) {
                    focusHandler.removeCallbacks(focusRunnable);
                }

                // Cria o novo Runnable
                focusRunnable = () -> {
                    if(!Modo_Lite){
                        // lastFocused blocks a second report for the position already reported.
                        // Example: row 4 reports, focus moves to row 5 and back within 500 ms, row
                        // 5's run is cancelled, and row 4's run finds 4 == lastFocused and does
                        // nothing.
                        if (adapterPosition != lastFocused) {
                            lastFocused = adapterPosition;
                            Log.d("Adapter_Live", "ADAPTER EM FOCO no item " + adapterPosition);
                            listener.onClickListener(getPosition(ci.getId()));
                            notifyItemChanged(lastFocused);
                            notifyItemChanged(adapterPosition);
                        }
                    }
                };

                // Agenda o Runnable com atraso
                focusHandler.postDelayed(focusRunnable, FOCUS_DELAY_MS);
            }
        });

        // Computed at bind time, so a row bound before the list size changed keeps the old last
        // index.
        int lastPosition = getItemCount() - 1;
        holder.itemView.setOnKeyListener((v, keyCode, event) -> {
            // Inside LiveTvActivity1, D-pad right is consumed and focus is handed over through
            // focusItemLive.
            if (context instanceof LiveTvActivity1) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    LiveTvActivity1 activity = (LiveTvActivity1) context;
                    activity.focusItemLive(); // ✅ somente em LiveTvActivity
                    return true;
                }
            }

            int adapterPosition = holder.getBindingAdapterPosition();
            boolean isLastPosition = adapterPosition == lastPosition;
            boolean isDpadDownPressed = keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN;
            // Consuming D-pad down on the last row keeps focus from leaving the list. Every other
            // key falls through to default handling.
            return isLastPosition && isDpadDownPressed;
        });

        // The highlighted row also takes focus. Other rows get white text and a hidden indicator.
        if (row_index == position) {
            holder.rl_cat.requestFocus();
            holder.vw_cat_tv.setVisibility(View.VISIBLE);
        } else {

            holder.tv_cat_tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.vw_cat_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_cat_tv;
        private LinearLayout rl_cat;
        private final View vw_cat_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            rl_cat = itemView.findViewById(R.id.rl_cat);
            tv_cat_tv = itemView.findViewById(R.id.tv_cat_tv);
            vw_cat_tv = itemView.findViewById(R.id.vw_cat_tv);
        }
    }

    public interface RecyclerItemClickListener {
        void onClickListener(int position);
    }

    private NameFilter filter;
    private int lastFocused = -1;
    /**
     * Shared by all rows, so one removeCallbacks covers whichever focus report is pending.
     */
    private final Handler focusHandler = new Handler(Looper.getMainLooper());
    private static final int FOCUS_DELAY_MS = 500;

    /**
     * Highlights the row at this displayed position and rebinds all rows. It does not call the
     * listener.
     */
    public void select(int index) {
        row_index = index;
        notifyDataSetChanged();
    }

    /**
     * Linear scan of the full list by id, returning -1 when nothing matches. Example: if the
     * filtered rows show full-list items 3 and 7, the second displayed row maps to 7.
     */
    private int getPosition(String id) {
        for (int i = 0; i < fullArrayList.size(); i++) {
            if (id.equals(fullArrayList.get(i).getId()))
                return i;
        }
        return -1;
    }

    /**
     * Creates the NameFilter on first use and reuses it afterwards.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new NameFilter();
        }
        return filter;
    }

    private class NameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on the Filter's worker thread. Matching is a lowercase substring test on names,
            // so "news" matches "World News", and an empty query restores the full list.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint.toString().isEmpty()) {

                synchronized (this) {
                    result.values = fullArrayList;
                    result.count = fullArrayList.size();
                }
                isRequestFocus = true;

            } else {
                ArrayList<ItemCat> filteredItems = new ArrayList<>();
                for (int i = 0, l = fullArrayList.size(); i < l; i++) {
                    String nameKey = fullArrayList.get(i).getName().toLowerCase();
                    if (nameKey.contains(constraint))
                        filteredItems.add(fullArrayList.get(i));
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
                isRequestFocus = false;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and replaces only the displayed list. row_index is kept, so it
            // now names a row in the new list.
            arrayList = (ArrayList<ItemCat>) results.values;
            notifyDataSetChanged();
        }
    }
}
