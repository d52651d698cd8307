/*
 * Lets the user pick one drawable from a three-column grid and hands the choice back to the
 * caller. onCreate asks the subclass for the ids once, and the adapter shows them in reused square
 * items. A tap passes the position through resultFor before finishing.
 */
package com.valrelin.myfamilyphotolovelockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.valrelin.myfamilyphotolovelockscreen.widget.SquareItemLayout;

/**
 * A grid of drawables in square items. A tap finishes with RESULT_OK and resultFor(position) in
 * the int extra "res"; Back finishes with no result.
 */
public abstract class DrawableGridActivity extends Activity {

	/** The drawables shown, in order. */
	protected abstract int[] drawableIds();

	/** What the caller gets back for the tapped item: its position, unless a subclass says else. */
	protected int resultFor(int position) {
		return position;
	}

	/** The ids of the drawables named prefix + 1 .. prefix + count. */
	protected int[] numberedDrawables(String prefix, int count) {
		// Names are 1-based, so slot 0 holds prefix + "1"; a name with no matching drawable gets
		// id 0 from getIdentifier.
		int[] ids = new int[count];
		for (int i = 0; i < count; i++) {
			ids[i] = getResources().getIdentifier(prefix + (i + 1), "drawable", getPackageName());
		}
		return ids;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ids are read once and captured by the adapter and the click listener, so drawableIds
		// runs once per onCreate.
		final int[] ids = drawableIds();
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setPadding(8, 8, 8, 8);
		grid.setHorizontalSpacing(8);
		grid.setVerticalSpacing(8);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return ids.length;
			}

			@Override
			public Object getItem(int position) {
				return ids[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Every item this adapter makes is a SquareItemLayout holding one ImageView, so a
				// recycled view can be cast and its first child reused.
				SquareItemLayout item = (SquareItemLayout) convertView;
				if (item == null) {
					item = new SquareItemLayout(parent.getContext());
					item.addView(new ImageView(parent.getContext()), ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				((ImageView) item.getChildAt(0)).setImageResource(ids[position]);
				return item;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result is set before finish so that the caller receives it; Back leaves the
				// default RESULT_CANCELED with no intent.
				setResult(RESULT_OK, new Intent().putExtra("res", resultFor(position)));
				finish();
			}
		});
		setContentView(grid);
	}
}
