/*
 * Kotlin one-argument callback that takes a Boolean, shows or hides a list on the home fragment,
 * and returns Unit. Kind 0 drives the primary list and the adapter's home-hidden flag. Any other
 * kind drives the secondary list and the filter-hidden flag, and first rebuilds the filter items
 * and scrolls to the selected one. Both branches do nothing while the fragment's filterBusy flag
 * is set, and any exception inside them is printed rather than passed on.
 */
package app.adapters;

import app.ui.binding.MainScreenBinding;
import app.util3.AppUtils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrivex.social.data.local.model.Filter;
import com.zalrivex.social.views.main.ui.home.HomeFragment;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HomeResultCallback implements Function1 {
    
    public final HomeFragment fragment;
    public final int kind;

    public HomeResultCallback(HomeFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                HomeFragment fragment = this.fragment;
                // The cast sits outside the try, so a non-Boolean argument throws to the caller. A
                // null Boolean fails at booleanValue inside the try and is only printed.
                Boolean hasDismiss = (Boolean) obj;
                try {
                    if (!fragment.filterBusy) {
                        View primaryList = null;
                        if (hasDismiss.booleanValue()) {
                            // showSections gets a copy of the adapter's current items,
                            // separate from the adapter's own list.
                            ArrayList arrayList = new ArrayList<>();
                            arrayList.addAll((ArrayList) fragment.sectionAdapter.getItems());
                            fragment.showSections(arrayList);
                            MainScreenBinding binding = fragment.getBinding();
                            if (binding != null) {
                                primaryList = binding.primaryList;
                            }
                            if (primaryList != null) {
                                // 0 is View.VISIBLE, and 8 in the hide branch is View.GONE.
                                primaryList.setVisibility(0);
                            }
                            // The adapter's home-hidden flag is set to true when the primary list
                            // is shown and to false when it is hidden.
                            fragment.homeListAdapter.setHomeHidden(true);
                        } else {
                            MainScreenBinding binding = fragment.getBinding();
                            if (binding != null) {
                                primaryList = binding.primaryList;
                            }
                            if (primaryList != null) {
                                primaryList.setVisibility(8);
                            }
                            fragment.homeListAdapter.setHomeHidden(false);
                        }
                    }
                } catch (Exception e) {
                    // The exception is printed and swallowed, and the callback still returns Unit.
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            default:
                HomeFragment fragment2 = this.fragment;
                Boolean hasDismiss2 = (Boolean) obj;
                try {
                    if (!fragment2.filterBusy) {
                        View filterList = null;
                        if (hasDismiss2.booleanValue()) {
                            // Filters are rebuilt only if the adapter already holds items. With an
                            // empty adapter the list is still made visible below, with no items
                            // added.
                            if (fragment2.filterAdapter.items.size() > 0) {
                                ArrayList<Filter> f = AppUtils.createFilterList(fragment2.getContext());
                                fragment2.filterAdapter.setItems(f);
                                // Index of the first selected filter, or -1 if none is selected.
                                int filterIndex = 0;
                                Iterator it = f.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        // index is computed before the check, so a break leaves
                                        // filterIndex at the selected position. Example:
                                        // selections [false, true] store 1 after the first item
                                        // and break on the second, giving 1.
                                        int index = filterIndex + 1;
                                        if (((Filter) it.next()).isSelect()) {
                                            break;
                                        }
                                        filterIndex = index;
                                    } else {
                                        // Reached only when no filter is selected, and -1 skips
                                        // the scroll below.
                                        filterIndex = -1;
                                        break;
                                    }
                                }
                                if (filterIndex >= 0) {
                                    MainScreenBinding binding = fragment2.getBinding();
                                    if (binding != null) {
                                        RecyclerView recyclerView = binding.secondaryList;
                                        if (recyclerView != null) {
                                            recyclerView.smoothScrollToPosition(filterIndex);
                                        }
                                    }
                                }
                            }
                            // The binding is read again here, so the list is shown even when no
                            // filter was selected or the adapter was empty.
                            MainScreenBinding binding = fragment2.getBinding();
                            if (binding != null) {
                                filterList = binding.secondaryList;
                            }
                            if (filterList != null) {
                                filterList.setVisibility(0);
                            }
                            fragment2.homeListAdapter.setFilterHidden(true);
                        } else {
                            MainScreenBinding binding = fragment2.getBinding();
                            if (binding != null) {
                                filterList = binding.secondaryList;
                            }
                            if (filterList != null) {
                                filterList.setVisibility(8);
                            }
                            // As in the primary branch, the adapter's filter-hidden flag is the
                            // opposite of the list's visibility.
                            fragment2.homeListAdapter.setFilterHidden(false);
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return Unit.INSTANCE;
        }
    }
}
