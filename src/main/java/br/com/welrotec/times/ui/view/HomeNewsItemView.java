/*
 * Renders one news entry in one of two layouts: an image layout when the news has a thumbnail,
 * which Glide loads, or a text-only layout. The layout and the @ViewById fields are filled in by
 * the AndroidAnnotations-generated subclass after construction, so bind works only on an instance
 * built through that subclass. bind picks the layout first, then writes the date and title into
 * both layouts' copies, so whichever layout is visible shows them.
 */
package br.com.welrotec.times.ui.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welrotec.times.R;
import br.com.welrotec.times.data.api.type.News;

import com.bumptech.glide.Glide;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@EViewGroup(R.layout.item_news_home)
public class HomeNewsItemView extends LinearLayout {

    /**
     * Kept so that bind can start Glide loads with this view's context.
     */
    Context mContext;

    @ViewById(R.id.news_image)
    ImageView mNewsImage;

    @ViewById(R.id.news_date)
    TextView mNewsDateTxt;

    @ViewById(R.id.news_title)
    TextView mNewsTitleTxt;

    @ViewById(R.id.news_title2)
    TextView mNewsTitleTxt2;

    @ViewById(R.id.news_date2)
    TextView mNewsDateTxt2;

    @ViewById(R.id.news_description)
    TextView mNewsDescriptionTxt;

    @ViewById(R.id.news_with_img)
    ViewGroup mNewsWithImgContainer;

    @ViewById(R.id.news_without_img)
    ViewGroup mNewsWithoutImgContainer;

    public HomeNewsItemView(Context context) {
        super(context);
        this.mContext = context;
    }

    public void bind(News news) {
        // Clears any image left from an earlier bind before a new load starts or the text-only
        // layout is chosen.
        mNewsImage.setImageBitmap(null);

        if (news.getThumbnail() != null) {
            showWithImg();
            Glide.with(mContext).load(news.getThumbnail()).into(mNewsImage);
        } else {
            showWithoutImg();
        }

        // Formats the date as two-digit day and month, then the year, a dash and 24-hour hours and
        // minutes.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("dd/MM/YYYY - HH:mm");
        String dateStr = new DateTime(news.getDate()).toString(fmt);
        mNewsDateTxt.setText(dateStr);
        mNewsDateTxt2.setText(dateStr);

        mNewsTitleTxt.setText(news.getTitle());
        mNewsTitleTxt2.setText(news.getTitle());

        // The description is written once, so unlike the title and date it has no copy in a second
        // layout.
        mNewsDescriptionTxt.setText(news.getDescription());
    }

    void showWithImg() {
        mNewsWithoutImgContainer.setVisibility(GONE);
        mNewsWithImgContainer.setVisibility(VISIBLE);
        mNewsImage.setVisibility(VISIBLE);
    }

    void showWithoutImg() {
        mNewsWithoutImgContainer.setVisibility(VISIBLE);
        mNewsWithImgContainer.setVisibility(GONE);
        mNewsImage.setVisibility(GONE);
    }
}
