/*
 * Backs a ViewPager with a replaceable list of BaseFragment pages and takes each page title from
 * the fragment's getTitle.
 */
package com.galvedex.keepplayer.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.galvedex.keepplayer.library.BaseFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

	private Context context;
	private ArrayList<BaseFragment> fragments;

	public TabPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
		super(fragmentManager);
		this.context = context;
		this.fragments = fragments;
	}

	/**
	 * 프래그먼트 교체가 일어날때 포지션값을 이용하여 어떤 프래그먼트로 교체해야할지를 판단하여
	 * 프래그먼트를 리턴한다.
	 */
	@Override
	public Fragment getItem(int position) {
		// Returns the list's existing instance rather than creating a new one.
		return fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragments.get(position).getTitle();
	}

	/**
	 * 총 몇개의 아이템이 존재하는지 판단하는 카운트값을 리턴한다.
	 */
	@Override
	public int getCount() {
		return this.fragments.size();
	}

	public ArrayList<BaseFragment> getFragments() {
		return fragments;
	}

	public void setFragments(ArrayList<BaseFragment> fragments) {
		// Replacing the list takes effect only after a notifyDataSetChanged call.
		this.fragments = fragments;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so a
		// list set through setFragments is rebuilt in full.
		return POSITION_NONE;
	}
}
