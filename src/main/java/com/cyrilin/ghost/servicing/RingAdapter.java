package com.cyrilin.ghost.servicing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrilin.ghost.videocall.R;

public class RingAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * 选中的铃声
	 */
	public int curPosition;

	public RingAdapter(Context context, int curPosition) {
		this.inflater = LayoutInflater.from(context);
		this.curPosition = curPosition;
	}

	@Override
	public int getCount() {
		return MusicService.musicMap.size();
	}

	@Override
	public Object getItem(int position) {
		// Each entry is a String array whose element 0 is the name shown in the row.
		return MusicService.musicMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ring_item, parent, false);
		}
		// A new holder is built on every call, even for a recycled view, so both lookups run for
		// each row.
		ViewHolder holder = new ViewHolder(convertView);
		holder.name.setText(MusicService.musicMap.get(position)[0]);
		// INVISIBLE rather than GONE keeps every row the same size whether or not it is marked.
		holder.getIv().setVisibility(position == curPosition ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	public static class ViewHolder {

		private TextView name;
		private ImageView iv;

		public ViewHolder(View view) {
			name = view.findViewById(R.id.ring_name);
			iv = view.findViewById(R.id.ring_mark);
		}

		public ImageView getIv() {
			return iv;
		}
	}
}
