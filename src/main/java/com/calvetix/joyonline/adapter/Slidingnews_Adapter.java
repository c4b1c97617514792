package com.calvetix.joyonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.text.HtmlCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.calvetix.joyonline.R;
import com.calvetix.joyonline.model.bannerData.Bannerdatamodel;
import com.calvetix.joyonline.model.homePageModel.HomeClass;

import java.util.List;

/**
 * Latest-news pager: one page per post with its image and title. The page click is set by the
 * host through its page transformer. The images are resolved per post, so the banner list is
 * not read.
 */
public class Slidingnews_Adapter extends PagerAdapter {

    private Context context;
    private List<HomeClass> news;

    public Slidingnews_Adapter(Context context, List<Bannerdatamodel> banners, List<HomeClass> news) {
        this.context = context;
        this.news = news;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.sliding_news_item, container, false);
        HomeClass data = news.get(position);
        ((TextView) page.findViewById(R.id.title)).setText(HtmlCompat.fromHtml(data.getTitle().getRendered(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString());
        CommonAdapter.loadImage(context, data, (ImageView) page.findViewById(R.id.image));
        container.addView(page);
        return page;
    }

    // Pages are rebuilt on every notify, so a refreshed list shows its new posts.
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
