/*
 * Binds each item to a list row showing its title, HTML-rendered content and publish date. A new
 * row inflates the layout resource into a fresh LinearLayout and caches its three TextViews in a
 * ViewHolder stored as the row's tag. A recycled convertView reuses that holder, so convertView
 * must be a row this adapter built.
 */
package com.torvaren.fscx.news;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.util.AndroidUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewsAdapter extends ArrayAdapter<InformationAndroid> {

	int resource;
	Context context;

	public NewsAdapter(Context context, int resource, List<InformationAndroid> objects) {
		super(context, resource, objects);
		this.resource = resource;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout newsItemRl;
		InformationAndroid info = getItem(position);

		//convertView为null的时候创建新的条目视图。
		ViewHolder holder;
		if (convertView == null) {
			newsItemRl = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
			li.inflate(resource, newsItemRl, true);
			holder = new ViewHolder();
			holder.newTitle = (TextView) newsItemRl.findViewById(R.id.newsItemHead);
			holder.newContent = (TextView) newsItemRl.findViewById(R.id.newsContent);
			holder.timeTv = (TextView) newsItemRl.findViewById(R.id.newsTime);

		} else {
			newsItemRl = (LinearLayout) convertView;
			holder = (ViewHolder) newsItemRl.getTag();
		}

		String title = info.getTitle();
		holder.newTitle.setText(title);
		String content = info.getContent();
		// Prefixes two ideographic spaces as a first-line indent before the content is parsed as
		// HTML.
		content = "　　" + content;
		Spanned span = Html.fromHtml(content);
		holder.newContent.setText(span);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The publish date is converted by AndroidUtil.convertDate and shown as year-month-day.
		holder.timeTv.setText(sdf.format(AndroidUtil.convertDate(info.getPublishDate())));
		// Setting the tag on every call is what lets a newly created row be recycled later.
		newsItemRl.setTag(holder);
		return newsItemRl;
	}

}
