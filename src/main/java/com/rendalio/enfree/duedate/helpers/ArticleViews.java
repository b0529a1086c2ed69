/*
 * Turns article content into Android views. toArticleItems produces an ordered list of
 * ArticleSection entries, each tagged with an int type code, and createArticleView builds a new
 * view for one section from that code. Most section kinds fill their view with fixed text and
 * image addresses held in this class. Only a text section that carries a TipArticle shows outside
 * content. Alongside this sit a name-to-drawable lookup for widget icons and builders for
 * ArticleV2 objects with a key and title. All members are static, and the class keeps no
 * per-instance state.
 */
package com.rendalio.enfree.duedate.helpers;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;

import com.prirero.app.model.dataobjects.Article;
import com.rendalio.enfree.duedate.R;
import com.rendalio.enfree.duedate.views.article.AuthorArticleView;
import com.rendalio.enfree.duedate.views.article.GifArticleView;
import com.rendalio.enfree.duedate.views.article.ImageArticleView;
import com.rendalio.enfree.duedate.views.article.ListBulletArticleView;
import com.rendalio.enfree.duedate.views.article.ListNumericArticleView;
import com.rendalio.enfree.duedate.views.article.NoteArticleView;
import com.rendalio.enfree.duedate.views.article.SeparatorView;
import com.rendalio.enfree.duedate.views.article.TextArticleView;
import com.rendalio.enfree.duedate.views.article.TitleSubArticleView;
import com.rendalio.enfree.duedate.views.article.VideoArticleView;
import com.sromku.common.models.ArticleV2;
import com.sromku.common.models.TipArticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleViews {

    //region widget icons
    private static Map<String, Integer> widgetIcons;

    /**
     * Maps a widget name to a drawable resource id, or returns -1 when the name is not a key.
     * Matching is exact and case-sensitive against the lowercase keys, so a key written with any
     * capital letter returns -1. A null name also returns -1, because no null key is ever stored.
     */
    public static int getWidgetIcon(String widgetName) {
        // The map is built on the first call, and the same static map serves every later call.
        if (widgetIcons == null) {
            widgetIcons = new HashMap<>();
            widgetIcons.put("buzzfeed", R.drawable.buzzfeed_icon);
            widgetIcons.put("baby chick", R.drawable.icon_baby_chick);
            widgetIcons.put("plus size birth", R.drawable.icon_plussizebirth);
            widgetIcons.put("pregnancy after loss support", R.drawable.icon_pregnancyafterlosssupport);
            widgetIcons.put("thebump", R.drawable.icon_thebump);
            widgetIcons.put("scary mommy", R.drawable.icon_scarymommy);
            widgetIcons.put("momtastic", R.drawable.icon_momtastic);
            widgetIcons.put("mother&baby", R.drawable.icon_motherandbaby);
            widgetIcons.put("living and loving", R.drawable.icon_livingandloving);
            widgetIcons.put("healthy pregnancy", R.drawable.icon_healthypregnancy);
            widgetIcons.put("the birth hour", R.drawable.icon_thebirthhour);
            widgetIcons.put("live science", R.drawable.icon_livesience);
        }
        // Checking containsKey before get keeps a missing key from unboxing a null Integer into
        // the int return, which would throw NullPointerException.
        if (widgetIcons.containsKey(widgetName)) {
            return widgetIcons.get(widgetName);
        } else {
            return -1;
        }
    }
    //endregion

    public static View createArticleView(ArticleSection articleItem, Context context) {
        // Builds a new view for the section's type code on each call. A code with no case here,
        // such as 12, leaves result null, and null is returned, so callers must handle a null
        // view. The context goes to each view constructor and is not kept.
        View result = null;
        switch (articleItem.getType()) {
            case ArticleSection.TYPE_AUTHOR:
                result = new AuthorArticleView(context);
                break;
            case ArticleSection.TYPE_TEXT: {
                TextArticleView articleView = new TextArticleView(context);
                // Only this case reads tipArticle. Its body is wrapped as is in a SpannableString
                // and is not run through Html.fromHtml, so it appears as given. The fallback text
                // below is parsed as HTML, so its bold and anchor tags become spans.
                if (articleItem.tipArticle != null) {
                    articleView.setBody(new SpannableString(articleItem.tipArticle.body));
                } else {
                    articleView.setBody(new SpannableString(Html.fromHtml("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Integer sed quam dictum, lacinia arcu quis, volutpat ipsum. Integer congue est tortor, finibus fermentum nunc bibendum at. Phasellus dui justo, consectetur sed dictum sit amet, tincidunt sit amet leo. Duis non nunc eu diam porttitor faucibus ac sit amet orci. Sed sollicitudin blandit eros vel condimentum. Sed venenatis condimentum massa, ut rhoncus velit rhoncus eu. Aenean a mollis lorem. Donec consequat velit in mattis lacinia. Integer auctor erat ut lacus molestie fringilla.\n\nDonec lacinia elementum dui. <strong>Duis at odio rhoncus</strong>, vestibulum lorem in, scelerisque dui. Morbi a ipsum a ipsum facilisis congue ut eu sem. Vestibulum at scelerisque mi, faucibus finibus arcu. Proin at libero ex. <a href=\"http://google.com\">Mauris tempor luctus arcu vel gravida</a>. Quisque imperdiet quis diam ut accumsan. Mauris est metus, dapibus eget varius et, posuere ut lacus. Aliquam nec ornare libero. Aliquam congue pulvinar tristique. Donec ac lectus diam. Fusce volutpat nisl eu suscipit facilisis. Maecenas ut ligula tempus, lacinia purus ut, eleifend libero. Donec non metus ut dui fringilla blandit. Proin nulla ipsum, venenatis lobortis purus et, ullamcorper convallis metus.")));
                }
                result = articleView;
                break;
            }
            // Note and quote sections set fixed text and ignore tipArticle. The two list views are
            // returned with no content set here.
            case ArticleSection.TYPE_TEXT_NOTE:
                result = new NoteArticleView(context);
                ((NoteArticleView) result).setBody(new SpannableString("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Integer sed quam dictum, lacinia arcu quis, volutpat ipsum. Integer congue est tortor, finibus fermentum nunc bibendum at."));
                break;
            case ArticleSection.TYPE_LIST_BULLET:
                result = new ListBulletArticleView(context);
                break;
            case ArticleSection.TYPE_LIST_NUMERIC:
                result = new ListNumericArticleView(context);
                break;
            case ArticleSection.TYPE_IMAGE: {
                ImageArticleView articleView = new ImageArticleView(context);
                articleView.setCaption(new SpannableString("Taken from parent blog post"));
                // 4f / 3 is float division, about 1.333. Written as 4 / 3 it would be integer
                // division and give 1.
                articleView.setImageUrl(4f / 3, "http://lh3.googleusercontent.com/EYXPGSbAzQ5VMgTZqOTU-B4qbSFH223znJkeJIcVUZIr0WBC0rFUY9zz0OeAZWOgyU0MJlguht5tkpMy_e6FiA");
                result = articleView;
                break;
            }
            case ArticleSection.TYPE_IMAGE_WIDE: {
                ImageArticleView articleView = new ImageArticleView(context);
                articleView.setCaption(new SpannableString("Taken from parent blog post"));
                // The wide image, video and GIF cases differ from the narrow image and video cases
                // by this setFullScreen call, made before the image address is set, and by their
                // address. TYPE_IMAGE_GIF_WIDE has no narrow case.
                articleView.setFullScreen();
                articleView.setImageUrl(4f / 3, "http://lh3.googleusercontent.com/EdiTsYddg0TDgzO--l2OW2kflq6yW1uBQK2J7LdsF05jcZ-KPVgkVVj8Wi2UyFLcVE9wn-mU8tXgos1YH3KD");
                result = articleView;
                break;
            }
            case ArticleSection.TYPE_QUOTE:
                result = new TitleSubArticleView(context);
                ((TitleSubArticleView) result).setTitle(new SpannableString("The Deepest Cut"));
                ((TitleSubArticleView) result).setSubtitle(new SpannableString("The Organization of Petroleum Exporting Countries"));
                break;
            case ArticleSection.TYPE_YOUTUBE: {
                VideoArticleView articleView = new VideoArticleView(context);
                // Html.fromHtml turns the anchor tag into a link span, so the caption shows the
                // word after "Source:" as tappable link text.
                articleView.setCaption(new SpannableString(Html.fromHtml("Source: <a href=\"http://google.com\">Youtube</a>")));
                articleView.setImageUrl(4f / 3, "https://i.ytimg.com/vi/ZDP_ewMDxCo/hqdefault.jpg");
                result = articleView;
                break;
            }
            case ArticleSection.TYPE_YOUTUBE_WIDE: {
                VideoArticleView articleView = new VideoArticleView(context);
                articleView.setCaption(new SpannableString(Html.fromHtml("Source: <a href=\"http://google.com\">Youtube</a>")));
                articleView.setFullScreen();
                articleView.setImageUrl(4f / 3, "https://i.ytimg.com/vi/0tfPgFFwXAQ/hqdefault.jpg");
                result = articleView;
                break;
            }
            case ArticleSection.TYPE_IMAGE_GIF_WIDE: {
                GifArticleView articleView = new GifArticleView(context);
                articleView.setCaption(new SpannableString(Html.fromHtml("Source: <a href=\"http://google.com\">Imgur</a>")));
                articleView.setFullScreen();
                articleView.setImageUrl(4f / 3, "http://i.imgur.com/vslAjrW.gif");
                result = articleView;
                break;
            }
            case ArticleSection.TYPE_SEPARATOR:
                result = new SeparatorView(context);
                break;
        }
        return result;
    }

    /**
     * Returns an ArticleV2 with only key and title assigned. Every other field keeps whatever the
     * ArticleV2 constructor gives it.
     */
    public static ArticleV2 createArticle(String key, String title) {
        ArticleV2 article = new ArticleV2();
        article.key = key;
        article.title = title;
        return article;
    }

    /**
     * Builds a new list on each call holding four articles keyed k1 to k4 in that order, so a
     * caller may modify it without affecting later calls.
     */
    public static List<ArticleV2> getSampleArticles() {
        List<ArticleV2> articles = new ArrayList<>();
        articles.add(createArticle("k1", "Everyone Has A Sexy \"Old Hollywood\" Actor They're Subconsciously Attracted To — Here's Yours"));
        articles.add(createArticle("k2", "I Used A Device To See If Gluten Was In \"Gluten-Free\" Foods And Was Very Surprised By The Results"));
        articles.add(createArticle("k3", "16 Genius Pizza Hacks That Will Make You Ask, \"Where Have You Been My Whole Life?\""));
        articles.add(createArticle("k4", "We Can Guess What Type Of Relationship You Have With Your Mother-In-Law With Only 7 Questions"));
        return articles;
    }

    /**
     * Pairs a type code with an optional TipArticle. The codes run 1 to 11 and then 13, with 12
     * undefined, and createArticleView has a case for every defined code.
     */
    public static class ArticleSection {
        public static final int TYPE_AUTHOR = 1;
        public static final int TYPE_TEXT = 2;
        public static final int TYPE_TEXT_NOTE = 3;
        public static final int TYPE_LIST_BULLET = 4;
        public static final int TYPE_LIST_NUMERIC = 5;
        public static final int TYPE_IMAGE = 6;
        public static final int TYPE_SEPARATOR = 7;
        public static final int TYPE_QUOTE = 8;
        public static final int TYPE_YOUTUBE = 9;
        public static final int TYPE_IMAGE_WIDE = 10;
        public static final int TYPE_IMAGE_GIF_WIDE = 11;
        public static final int TYPE_YOUTUBE_WIDE = 13;
        /**
         * Assigned only by the constructors and read through getType, so a section's type does not
         * change after construction.
         */
        private int type;
        /**
         * Null when the one-argument constructor is used. Only TYPE_TEXT sections make use of it.
         */
        public final TipArticle tipArticle;

        public ArticleSection(int type) {
            this.type = type;
            tipArticle = null;
        }

        public ArticleSection(int type, TipArticle tipArticle) {
            this.type = type;
            this.tipArticle = tipArticle;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Produces 25 sections in a fixed order: an author section, a separator, then 23 mixed
     * entries. None carries a TipArticle, so every text section here renders the fallback text in
     * createArticleView. The article must be non-null, because its getters are called.
     */
    public static List<ArticleSection> toArticleItems(Article article) {
        List<ArticleSection> articleItems = new ArrayList<>();

        // AUTHOR
        ArticleSection authorItem = new ArticleSection(ArticleSection.TYPE_AUTHOR);
        articleItems.add(authorItem);

        article.getBody();
        article.getRenderType();

        // SEPARATOR (between author/body and mixed content)
        articleItems.add(new ArticleSection(ArticleSection.TYPE_SEPARATOR));

        // ----- MIXED VERTICAL CONTENT -----------------------------
        articleItems.add(new ArticleSection(ArticleSection.TYPE_TEXT));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_TEXT_NOTE));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_TEXT));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_LIST_NUMERIC));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_IMAGE));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_SEPARATOR));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_QUOTE));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_TEXT));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_SEPARATOR));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_QUOTE));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_IMAGE_WIDE));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_TEXT));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_SEPARATOR));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_TEXT_NOTE));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_LIST_BULLET));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_IMAGE_GIF_WIDE));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_TEXT));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_YOUTUBE));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_TEXT));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_QUOTE));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_LIST_NUMERIC));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_YOUTUBE_WIDE));
        articleItems.add(new ArticleSection(ArticleSection.TYPE_TEXT));

        return articleItems;
    }

    /**
     * Wraps a tip as a single TYPE_TEXT section holding it, so createArticleView shows the tip
     * body. If tipArticle is null, the section acts like one from the one-argument constructor,
     * and the fallback text is shown.
     */
    public static List<ArticleSection> toArticleItems(TipArticle tipArticle) {
        List<ArticleSection> articleItems = new ArrayList<>();
        articleItems.add(new ArticleSection(ArticleSection.TYPE_TEXT, tipArticle));
        return articleItems;
    }

}
