package com.calmerio.android.ui.views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmerio.android.R;
import com.calmerio.android.util.Utils;

import java.util.ArrayList;

/**
 * Shows the installed apps from Utils.getInstalledSocialMediaApps in a three-column grid. Item
 * clicks go to the listener set through setOnClickListenerItem.
 */
public class AppListView extends FrameLayout implements View.OnClickListener {


    public void setOnClickListenerItem(OnClickListener onClickListenerItem) {
        mOnClickListener = onClickListenerItem;
    }

    OnClickListener mOnClickListener;
    RecyclerView mRecyclerView;
    AppAdapter mAppAdapter;
    View mRootView;
    public AppListView(Context context) {
        super(context);
        init(null, 0);
    }

    public AppListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public AppListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Passing this as the root attaches the layout, so findViewById on this view finds
        // recycleView.
        mRootView = inflate(getContext(), R.layout.app_list_layout,this);
        mRecyclerView = (RecyclerView)findViewById( R.id.recycleView);
        // The package list is read once, at construction. Apps installed or removed later show up
        // only in a newly created view.
        mAppAdapter = new AppAdapter(Utils.getInstalledSocialMediaApps());
        mRecyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 3));

        mRecyclerView.setAdapter(mAppAdapter);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if(mOnClickListener!=null){
            mOnClickListener.onClick(v);
        }
    }

    public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder>  {
        ArrayList<String> list = new ArrayList<String>();
        /**
         * Keeps the passed list reference, not a copy. A null list would make getItemCount throw.
         */
        public AppAdapter(ArrayList<String> list) {
            this.list = list;
        }


        // Implement the onCreateViewHolder() method, which is called when the viewholders
        // need to initialize for all the rows
        @Override
        public AppAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.app_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder  {
            // Your holder should contain a member variable
            // for any view that will be set as you render a row
            ImageView imageView;
            TextView textViewApp;
            // We also create a constructor that accepts the entire item row
            // and does the view lookups to find each subview
            public ViewHolder(View itemView) {
                // Stores the itemView in a public final member variable that can be used
                // to access the context from any ViewHolder instance.
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                textViewApp = (TextView)itemView.findViewById(R.id.textViewApp) ;
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            String packageName = list.get(position);
            // Any failure, such as a package that is no longer installed, is swallowed. The row
            // is then cleared and carries no package tag.
            try {
                Drawable icon = getContext().getPackageManager().getApplicationIcon(packageName);
                viewHolder.imageView.setImageDrawable(icon);

                String appName = (String) getContext().getPackageManager().getApplicationLabel(getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA));
                viewHolder.textViewApp.setText(appName);
                // The click listener and tag are set only after the icon and label load. The tag
                // carries the package name, so the listener can read v.getTag() to tell which app
                // was picked.
                viewHolder.itemView.setOnClickListener(AppListView.this);
                viewHolder.itemView.setTag(packageName);
            } catch (Exception ignored) {
                viewHolder.imageView.setImageDrawable(null);
                viewHolder.textViewApp.setText(null);
                viewHolder.itemView.setOnClickListener(null);
                viewHolder.itemView.setTag(null);
            }
        }


    }
}
