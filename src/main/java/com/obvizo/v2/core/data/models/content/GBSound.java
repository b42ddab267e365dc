/*
 * Models a sound item. The JSON constructor reads the sound fields on top of what GBItem parses,
 * and getFromParcel and writeToParcel carry the same fields through an Android Parcel in one fixed
 * order. Getters resolve fallbacks: a thumbnail chain that steps down to the next smaller size,
 * and a purchase link that prefers the Android-specific URL. replaceTagsInString fills the
 * [CONTENT], [SUMMARY] and [DURATION] tags before handing the string to GBItem. The subtitle
 * methods build on it, and formatHtml fills a raw HTML template with section settings, CSS and the
 * tagged content, then strips the gallery image URLs from the page.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both the JSON constructor and getFromParcel leave images as a list, never null, which getImages,
 * getImageIdFromThumbnail and formatHtml rely on.
 */
public class GBSound extends GBItem
{

    private boolean commentsEnabled;
    private String commentsUrl;
    private String commentsPostUrl;
    private String content;
    private String downloadUrl;
    private int length;
    private int nbFavoritings;
    private int nbcomments;
    private String purchaseUrl;
    private String purchaseUrlAndroid;
    private String streamUrl;
    private String summary;
    private String smallThumbnail;
    private String thumbnail;
    private String largeThumbnail;
    private String xLargeThumbnail;
    private String xxLargeThumbnail;
    private String originalThumbnail;
    private String disqusUrl;
    private String disqusIdentifier;
    /**
     * Gallery entries from the "images" JSON array. formatHtml erases their URLs from the page,
     * and getImageIdFromThumbnail matches against them.
     */
    private List<GBItemPhoto> images;


    public GBSound(JSONObject jsonObject)
    {
        // Parsing GBItem data
        super(jsonObject);

        // Parsing of the independent part of community
        this.commentsEnabled = jsonObject.optBoolean("commentsEnabled");
        // Absent string keys default to null. content and summary default to an empty string
        // instead, so replaceTagsInString and writeToParcel's getBytes always get a non-null value
        // from the JSON path.
        this.commentsUrl = jsonObject.optString("commentsUrl", null);
        this.commentsPostUrl = jsonObject.optString("commentsPostUrl", null);
        this.content = jsonObject.optString("content", "");
        this.downloadUrl = jsonObject.optString("downloadUrl", null);
        // Missing numeric keys read as 0 and a missing commentsEnabled as false. getDuration
        // treats length as seconds.
        this.length = jsonObject.optInt("length");
        this.nbFavoritings = jsonObject.optInt("nbFavoritings");
        this.nbcomments = jsonObject.optInt("nbcomments");
        this.purchaseUrl = jsonObject.optString("purchaseUrl", null);
        this.purchaseUrlAndroid = jsonObject.optString("purchaseUrlAndroid", null);
        this.streamUrl = jsonObject.optString("streamUrl", null);
        this.summary = jsonObject.optString("summary", "");
        this.smallThumbnail = jsonObject.optString("smallThumbnail", null);
        this.thumbnail = jsonObject.optString("thumbnail", null);

        this.largeThumbnail = retrieveStringValueFromJsonObject(jsonObject,"largeThumbnail",null);
        this.xLargeThumbnail = jsonObject.optString("xLargeThumbnail", null);
        this.xxLargeThumbnail = jsonObject.optString("xxLargeThumbnail", null);
        this.originalThumbnail = retrieveStringValueFromJsonObject(jsonObject,"originalThumbnail", null);

        this.disqusUrl = jsonObject.optString("disqusUrl");
        this.disqusUrl =jsonObject.optString("disqusUrl");

        // Parsing of the specific part Audio
        // Parsing of the images if there are
        images = new ArrayList<>();
        // optJSONArray yields null for a missing or non-array value, which leaves the list empty.
        // Non-object entries are skipped, and an entry without "url" or "id" is still added with
        // null for that value.
        JSONArray imagesJsonArray = jsonObject.optJSONArray("images");
        JSONObject imageJsonObject = null;
        if(imagesJsonArray != null)
        {
            for(int i = 0; i < imagesJsonArray.length(); i ++)
            {
                imageJsonObject = imagesJsonArray.optJSONObject(i);
                if (imageJsonObject != null)
                {
                    String url = imageJsonObject.optString("url", null);
                    String id = imageJsonObject.optString("id", null);
                    images.add(new GBItemPhoto(id, url));
                }
            }
        }
    }

    protected GBSound(Parcel in)
    {
        // Only delegates to the GBItem constructor; no GBSound field is assigned here.
        super(in);
    }

    @Override
    public void getFromParcel(Parcel in)
    {
        // A Parcel has no field names, so the reads must follow writeToParcel's order exactly,
        // after the GBItem part. Adding or moving one read without the matching write shifts every
        // later value.
        super.getFromParcel(in);

        this.commentsEnabled = in.readByte()==1?true:false;
        this.commentsUrl = in.readString();
        this.commentsPostUrl = in.readString();
        // content travels as an int byte count followed by the bytes, not through writeString. The
        // count sizes the buffer that readByteArray fills, and the bytes are decoded with the
        // platform default charset, as getBytes encoded them.
        byte[] contentArray = new byte[in.readInt()];
        in.readByteArray(contentArray);
        this.content = new String(contentArray);
        this.downloadUrl = in.readString();
        this.length = in.readInt();
        this.nbFavoritings = in.readInt();
        this.nbcomments = in.readInt();
        this.purchaseUrl = in.readString();
        this.purchaseUrlAndroid = in.readString();
        this.streamUrl = in.readString();
        this.summary = in.readString();
        this.smallThumbnail = in.readString();
        this.thumbnail = in.readString();
        this.largeThumbnail = in.readString();
        this.xLargeThumbnail = in.readString();
        this.xxLargeThumbnail = in.readString();
        this.originalThumbnail = in.readString();
        this.disqusUrl = in.readString();
        this.disqusIdentifier = in.readString();

        // createTypedArrayList returns null when a null list was written, so an empty list
        // restores the non-null invariant.
        this.images = in.createTypedArrayList(GBItemPhoto.CREATOR);
        if(this.images == null)
            this.images = new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        // The boolean is stored as byte 1 or 0, and getFromParcel compares it against 1.
        dest.writeByte((byte) (this.commentsEnabled?1:0));
        dest.writeString(this.commentsUrl);
        dest.writeString(this.commentsPostUrl);
        byte[] contentByteArray = this.content.getBytes();
        // The length is written before the bytes so getFromParcel can allocate the exact buffer.
        dest.writeInt(contentByteArray.length);
        dest.writeByteArray(contentByteArray);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.length);
        dest.writeInt(this.nbFavoritings);
        dest.writeInt(this.nbcomments);
        dest.writeString(this.purchaseUrl);
        dest.writeString(this.purchaseUrlAndroid);
        dest.writeString(this.streamUrl);
        dest.writeString(this.summary);
        dest.writeString(this.smallThumbnail);
        dest.writeString(this.thumbnail);
        dest.writeString(this.largeThumbnail);
        dest.writeString(this.xLargeThumbnail);
        dest.writeString(this.xxLargeThumbnail);
        dest.writeString(this.originalThumbnail);
        dest.writeString(this.disqusUrl);
        dest.writeString(this.disqusIdentifier);
        // The last value written, so it must stay the last one read in getFromParcel.
        dest.writeTypedList(this.images);
    }

    /**
     * Rebuilds a GBSound through the Parcel constructor. newArray serves the Parcelable contract
     * for typed arrays.
     */
    public static final Parcelable.Creator<GBSound> CREATOR = new Parcelable.Creator<GBSound>()
    {
        @Override
        public GBSound createFromParcel(Parcel in)
        {
            return new GBSound(in);
        }

        @Override
        public GBSound[] newArray(int size)
        {
            return new GBSound[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Uses the caller's contentTypeSubtitle as the template when it is non-null, otherwise
     * formatSubtitle's result. [CONTENT] and [AUTHOR_AVATAR] are blanked before tag replacement so
     * the full body and avatar never land in the subtitle. On the fallback path,
     * replaceTagsInString runs a second time on text it has already filled.
     */
    public String formatSubtitleWithInfosContentType(String sectionId, String contentTypeSubtitle) {
        String formattedSubtitle = (contentTypeSubtitle == null) ? (this.formatSubtitle(sectionId)) : (contentTypeSubtitle);
        String newSub = formattedSubtitle.replace("[CONTENT]", "");
        newSub = newSub.replace("[AUTHOR_AVATAR]", "");

        return replaceTagsInString(newSub);
    }

    public String formatSubtitle(String sectionId) {

        // Template lookup is the section's infos-content-type setting, given the sound-wide
        // setting as the second argument. When that yields null, the localized default sound
        // subtitle is used.
        String GBSoundInfosContentType = Settings.getGbsettingsSectionsInfoscontenttype(sectionId, Settings.getGbsettingsSoundinfoscontenttype());
        String subtitle = (GBSoundInfosContentType == null) ? (Languages.getSoundSubtitle()) : (GBSoundInfosContentType);
        String formattedSubtitle = subtitle.replace("[CONTENT]", "");
            formattedSubtitle = formattedSubtitle.replace("[AUTHOR_AVATAR]", "");


        return replaceTagsInString(formattedSubtitle);
    }


    /**
     * Utils method to replace GBSound specific tags in a string context.
     */
    @Override
    public String replaceTagsInString(String inputString)
    {
        // Each tag is replaced at every occurrence. The GBSound tags go first, so GBItem's version
        // only sees the tags it handles. Example: "[DURATION] · [SUMMARY]" with length 185 and
        // summary "Intro" becomes the formatted 185 seconds followed by " · Intro".
        String resultString = inputString.replace("[CONTENT]", getContent());
        resultString = resultString.replace("[SUMMARY]", getSummary());
        resultString = resultString.replace("[DURATION]", getDuration());

        return super.replaceTagsInString(resultString);
    }


    // Specific GBSound getters
    public boolean isCommentsEnabled()
    {
        return this.commentsEnabled;
    }

    public String getCommentsUrl()
    {
        return this.commentsUrl;
    }

    public String getCommentsPostUrl()
    {
        return this.commentsPostUrl;
    }

    public String getContent()
    {
        return this.content;
    }

    public String getDownloadUrl()
    {
        return this.downloadUrl;
    }

    public int getLength()
    {
        return this.length;
    }

    public int getNbcomments()
    {
        return this.nbcomments;
    }

    /**
     * Returns purchaseUrlAndroid when Utils.isStringValid accepts it, otherwise purchaseUrl, which
     * may be null.
     */
    public String getPurchaseUrl()
    {
        return Utils.isStringValid(purchaseUrlAndroid) ? purchaseUrlAndroid : purchaseUrl;
    }

    public String getStreamUrl()
    {
        return this.streamUrl;
    }

    public String getSummary()
    {
        return this.summary;
    }

    public String getThumbnail()
    {
        return this.thumbnail;
    }

    public String getLargeThumbnail()
    {
        // Thumbnail fallback chain: original → xxLarge → xLarge → large → thumbnail. Each step
        // moves down only when Utils.isStringValid rejects the larger one. Example: with only
        // thumbnail set, getOriginalThumbnail and getLargeThumbnail both return thumbnail.
        return Utils.isStringValid(this.largeThumbnail)?this.largeThumbnail:getThumbnail();
    }

    public String getOriginalThumbnail()
    {
        // originalThumbnail falls back only when null, unlike the other sizes, so an empty string
        // is returned as is.
        return originalThumbnail  == null?getXxLargeThumbnail():originalThumbnail;
    }

    public String getDisqusUrl()
    {
        return this.disqusUrl;
    }

    public String getDisqusIdentifier()
    {
        return this.disqusIdentifier;
    }

    public List<GBItemPhoto> getImages()
    {
        return images;
    }

    public String getDuration(){
        // Multiplying by 1000 turns seconds into milliseconds for Date; 185 becomes 185000 ms.
        // Below 3600 seconds the formatter named for minutes and seconds is used, otherwise the
        // one named with hours.
        Date time = new Date(length*1000);
        return ((length < 3600) ? CommonConstants.DATE_OUTPUT_FORMATTER_mmss.getDateFormat() : CommonConstants.DATE_OUTPUT_FORMATTER_HHmmss.getDateFormat()).format(time);
    }

    @Override
    public GBItemType getItemType()
    {
        return GBItemType.SOUND;
    }



    public String getMediumThumbnailByDensity()
    {
        // Screens above DENSITY_HIGH (240 dpi) get thumbnail, others get smallThumbnail, which
        // itself falls back to thumbnail. A 320 dpi device, for example, gets thumbnail.
        return GBApplication.getAppResources().getDisplayMetrics().densityDpi > android.util.DisplayMetrics.DENSITY_HIGH ? getThumbnail() : getSmallThumbnail();
    }

    public String getXLargeThumbnailByDensity()
    {
        // Above DENSITY_400 the xLarge chain is used, otherwise the large chain; both end at
        // thumbnail.
        return GBApplication.getAppResources().getDisplayMetrics().densityDpi > android.util.DisplayMetrics.DENSITY_400 ? getxLargeThumbnail() : getLargeThumbnail();
    }

    public String getSmallThumbnail()
    {
        return Utils.isStringValid(this.smallThumbnail)?this.smallThumbnail: getThumbnail();
    }

    private String getxLargeThumbnail()
    {
        return Utils.isStringValid(this.xLargeThumbnail)?this.xLargeThumbnail: getLargeThumbnail();
    }

    private String getXxLargeThumbnail()
    {
        return Utils.isStringValid(this.xxLargeThumbnail)?this.xxLargeThumbnail: getxLargeThumbnail();
    }

    /*
        Compare sound thumbnail url and images url to identify the id of the thumbnail
        Return the id of the Thumbnail
     */
    public String getImageIdFromThumbnail() {
        // The match uses one path segment, not the whole URL. For the original thumbnail and for
        // each image URL, the text before "?v=" is split at "/art/", and the part after it is
        // split on "/". The piece at index 1 must be equal. Example: ".../art/12/pic.jpg?v=3"
        // yields "pic.jpg". The first matching image wins, and images with a null or empty URL, or
        // without "/art/" or that second segment, are skipped.
        if(getImages() != null && getImages().size()>0) {
            int nbImages = getImages().size();
            for (int i = 0; i < nbImages; i ++ ){
                if(getImages().get(i)!= null && getImages().get(i).getUrl() != null && !getImages().get(i).getUrl().isEmpty() && getOriginalThumbnail().split("\\?v=").length > 0 && getImages().get(i).getUrl().split("\\?v=").length > 0 && getOriginalThumbnail().split("\\?v=")[0].split("/art/").length > 1 && getImages().get(i).getUrl().split("\\?v=")[0].split("/art/").length > 1){
                    if(getOriginalThumbnail().split("\\?v=")[0].split("/art/")[1].split("/").length > 1 && getImages().get(i).getUrl().split("\\?v=")[0].split("/art/")[1].split("/").length > 1 && getOriginalThumbnail().split("\\?v=")[0].split("/art/")[1].split("/")[1].equals(getImages().get(i).getUrl().split("\\?v=")[0].split("/art/")[1].split("/")[1])){
                        return getImages().get(i).getId();
                    }
                }
            }
        }
        // Returns an empty string, not null, when there are no images or none matches.
        return "";
    }

    public String formatHtml(String sectionId, int fontSize)
    {
        // Pre-handle the description
        boolean isRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);

        // Wrapping [CONTENT] in a div and running replaceTagsInString also fills any other GBSound
        // or GBItem tags written inside the content.
        String description = this.replaceTagsInString("<div class=\"content\">[CONTENT]</div>");
        // Every opening tag written exactly as "<img " or "<iframe " gains max-width and auto
        // height attributes.
        description = description.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
        description = description.replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ");
        // Both CRLF and LF become <br>, so line breaks in the content show in the rendered HTML.
        description = description.replaceAll("(\r\n|\n)", "<br>");
        description = Utils.handleYoutubeIframe(description, sectionId);

        // Get the sound HTML layout
        String html = DataManager.instance().getStringFromResources(R.raw.sound_html);

        // Injection of the custom CSS if it has been entered
        String customCss = Settings.getGbsettingsSectionDetailCustomcss(sectionId);
        // A second style block goes after every closing style tag. Being later, the custom CSS
        // overrides template rules of equal specificity.
        if (customCss != null)
        {
            html = html.replace("</style>", "</style><style type=\"text/css\">" + customCss + "</style>");
        }

        // Injection of the viewport/margins values
        html = html.replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"));
        // Pattern.quote makes each bracketed placeholder match literally rather than as a regex
        // character class. Margins are all 0px; padding is 8px left and right and 0px top and
        // bottom.
        html = html.replaceAll(Pattern.quote("[MARGINLEFT]"), (0) + "px");
        html = html.replaceAll(Pattern.quote("[MARGINRIGHT]"), (0) + "px");
        html = html.replaceAll(Pattern.quote("[MARGINTOP]"), (0) + "px");
        html = html.replaceAll(Pattern.quote("[MARGINBOTTOM]"), (0) + "px");
        html = html.replaceAll(Pattern.quote("[PADDINGLEFT]"), "8px");
        html = html.replaceAll(Pattern.quote("[PADDINGRIGHT]"), "8px");
        html = html.replaceAll(Pattern.quote("[PADDINGTOP]"), "0px");
        html = html.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), "0px");

        // Injection of the font styles
        String titleFontType = Settings.getGbsettingsSectionDetailTitlefontFonttype(sectionId);
        // In RTL sections, all three fonts are forced to right alignment regardless of the
        // configured alignment.
        String titleFontStyle = Utils.fontCss(titleFontType,
                                              Settings.getGbsettingsSectionDetailTitlefontSize(sectionId),
                                              Settings.getGbsettingsSectionDetailTitlefontColor(sectionId),
                                              isRtl?"right":Settings.getGbsettingsSectionDetailTitlefontAlign(sectionId));
        String titleFontFaceStyle = Utils.fontFaceCss(titleFontType,
                                                 DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTitlefontUrl(sectionId)));

        String subtitleFontType = Settings.getGbsettingsSectionDetailSubtitlefontFonttype(sectionId);
        String subtitleFontStyle = Utils.fontCss(subtitleFontType,
                                                 Settings.getGbsettingsSectionDetailSubtitlefontSize(sectionId),
                                                 Settings.getGbsettingsSectionDetailSubtitlefontColor(sectionId),
                                                 isRtl?"right":Settings.getGbsettingsSectionDetailSubtitlefontAlign(sectionId));
        String subtitleFontFaceStyle = Utils.fontFaceCss(subtitleFontType,
                                                    DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailSubtitlefontUrl(sectionId)));

        String textFontType = Settings.getGbsettingsSectionDetailTextfontFonttype(sectionId);
        // The body text size comes from the fontSize argument, not from section settings, and the
        // same value fills [FONTSIZE].
        String textFontStyle = Utils.fontCss(textFontType,
                                             fontSize,
                                             Settings.getGbsettingsSectionDetailTextfontColor(sectionId),
                                             isRtl?"right":Settings.getGbsettingsSectionDetailTextfontAlign(sectionId));
        String textFontFaceStyle = Utils.fontFaceCss(textFontType, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(sectionId)));

        html = html.replace("[FONT-FACE]", String.format("%s\n%s\n%s\n", titleFontFaceStyle, subtitleFontFaceStyle, textFontFaceStyle));
        html = html.replaceAll(Pattern.quote("[TITLEFONT]"), titleFontStyle);
        html = html.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleFontStyle);
        html = html.replaceAll(Pattern.quote("[TEXTFONT]"), textFontStyle);
        html = html.replaceAll(Pattern.quote("[FONTSIZE]"), fontSize + "px");

        // The link needs to be the the color of the subtitle font
        int linkColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(sectionId);
        html = html.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));

        // Injection of the background color
        float bgOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(sectionId);
        // The background is color 0 with the section's list background opacity applied through
        // UiUtils.addOpacity.
        html = html.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(UiUtils.addOpacity(0, bgOpacity)));

        // Injection of the border style
        int borderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
        html = html.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(borderColor));

        // Border width of course
        html = html.replaceAll(Pattern.quote("[BORDER_WIDTH]"), (1) + "px");

        // Injection of the separator style
        int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
        html = html.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));
        String separatorStyle = UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(sectionId));
        html = html.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorStyle);

        // The blockquote format follows the same RTL flag as the text alignment.
        html = html.replace("[BLOCKQUOTE]", isRtl?Utils.getRTLBlockquoteFormat():Utils.getLTRBlockquoteFormat());

        if(isRtl)
        {
            String rtlHtmlBodyLayout = "<body>\n<div class=\"main\" dir=\"rtl\">";
            // The RTL direction is applied by exact text match on the template's body opening. If
            // the template's whitespace or markup differs, nothing is replaced.
            html = html.replace("<body>\n<div class=\"main\">", rtlHtmlBodyLayout);
        }

        // Inject the description in the content parameter
        String newHtml = html.replace("[CONTENT]", description);

        // Remove the images urls.
        List<GBItemPhoto> images = getImages();
        String newHtmlNoImg = newHtml;
        if (images != null)
        {
            for (GBItemPhoto image : images)
            {
                // Every occurrence of each gallery image URL is removed from the final page.
                // Pattern.quote keeps characters such as ? and . in the URL literal.
                newHtmlNoImg = newHtmlNoImg.replaceAll(Pattern.quote(image.getUrl()), "");
            }
        }

        return newHtmlNoImg;
    }
}
