package com.zennolix.lock.UI.MessengerSecurity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolix.lock.R;
import com.zennolix.lock.Views.WrapContentLinearLayoutManager;
import com.zennolix.lock.Views.intruder.IntruderAdapter;
import com.zennolix.lock.Views.lockableapps.LockableAppsAdapter;
import com.zennolix.lock.incidents.IncidentStore;
import com.zennolix.lock.listeners.ItemListener;

/**
 * Exactly two pages: 0 holds lockable apps, 1 holds detected intruders. The fields for each page
 * stay null until that page is instantiated.
 */
public final class MessengerPagerAdapter extends PagerAdapter {
    LockableAppsAdapter appsAdapter;
    public IntruderAdapter thievesAdapter;
    Context context;
    private ItemListener listener;

    private ImageView thiefImage;
    private TextView detectionText;
    private TextView securityText;
    private ImageView arrowImage;
    private RecyclerView thievesRecycler;
    private RecyclerView appsRecycler;

    MessengerPagerAdapter(Context context, ItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        // Any position other than 0 gets the thieves title.
        return i == 0 ? context.getResources().getString(R.string.apps_tab) : context.getResources().getString(R.string.thieves_tab);
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        View view;
        if (position == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.pager_layout_locked_apps, viewGroup, false);
            // A new apps adapter is made each time page 0 is built, so callers must handle
            // appsAdapter being null before that.
            appsAdapter = new LockableAppsAdapter(context, listener);

            appsRecycler = view.findViewById(R.id.recyclerView);

            appsRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context));
            appsRecycler.setAdapter(appsAdapter);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.pager_layout_thieves, viewGroup, false);

            thiefImage = view.findViewById(R.id.thiefImage);
            detectionText = view.findViewById(R.id.thievesDetection_textView);
            securityText = view.findViewById(R.id.security_textView);
            arrowImage = view.findViewById(R.id.arrow_imageView);

            // Runs after the header views are found, since it writes to them.
            refreshThiefState();

            thievesAdapter = new IntruderAdapter(context, listener);

            thievesRecycler = view.findViewById(R.id.thievesRecyclerView);
            thievesRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context));
            thievesRecycler.setAdapter(thievesAdapter);
        }
        viewGroup.addView(view);
        return view;
    }

    /**
     * Only valid after page 1 has been instantiated; before that the header views are null. An
     * empty incident list shows the no-thieves state.
     */
    public final void refreshThiefState() {
        if (IncidentStore.getInstance(context).incidents.size() != 0) {
            thiefImage.setImageResource(R.drawable.thief_detected);
            detectionText.setText(context.getResources().getString(R.string.thieves_detected));
            securityText.setVisibility(View.INVISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
        } else {
            thiefImage.setImageResource(R.drawable.thief);
            detectionText.setText(context.getResources().getString(R.string.no_thieves_detected));
            securityText.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // object is the View returned by instantiateItem, so the cast holds.
        viewGroup.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Each page's key object is its own view.
        return view == obj;
    }
}
