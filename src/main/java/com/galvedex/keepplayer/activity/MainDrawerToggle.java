package com.galvedex.keepplayer.activity;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galvedex.keepplayer.database.CachedSong;

import java.util.ArrayList;

/**
 * Drawer toggle that lets the list adapter, menu items and menu colors follow the drawer.
 */
class MainDrawerToggle extends androidx.appcompat.app.ActionBarDrawerToggle {
    final PPMainActivity activity;

    MainDrawerToggle(PPMainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Redraws the group rows after the superclass call, so they show current song counts.
        activity.listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);

        // Each close scrolls the drawer content back to the top.
        activity.scrollView.scrollTo(0, 0);

        // Menu items are rebuilt only when listChanged is set. The flag is then cleared, so the
        // next call skips the rebuild. Colors update on every call.
        if (activity.listChanged) {
            ArrayList<CachedSong> groups = activity.listAdapter.getItems();
            // The rows' favorite menus are built from these on the rebuild below.
            activity.appMgr.loadFavoriteTabs();
            activity.updateMenuItems(groups);
            activity.listChanged = false;   //Reset
        }

        activity.updateMenuColors();
    }
}
