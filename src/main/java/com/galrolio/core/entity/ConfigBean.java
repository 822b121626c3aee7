/*
 * Holds one configuration record as mutable fields, each with a plain getter and setter, plus two
 * nested entry types used by its lists. Nearly every scalar is a String, including values whose
 * names suggest numbers, versions or switches, so callers compare or parse them as text.
 * Structured parts arrive as lists of LevelBean and LiveclassBean, plain string lists, one list of
 * string lists and a single Guide object. Nothing is validated or defaulted: unset fields stay
 * null, and getters hand back the stored references. ConfigBean and both nested types implement
 * Serializable, which Java serialization needs for every object it writes in the graph.
 */
package com.galrolio.core.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：config文件
 */

public class ConfigBean implements Serializable{

    private String site;
    private String address;
    private String site_name;
    private String app_ios;
    private String app_android;
    /**
     * Kept as text rather than boolean, so any check compares strings; when the value is absent
     * the getter returns null, so call equals on the constant, not on the getter result, to avoid
     * a NullPointerException.
     */
    private String auth_islimit;
    private String level_islimit;
    /**
     * cloudtype and the five tx-prefixed fields after it are independent strings; nothing here
     * checks that they are set together or consistently, so code that needs all of them must test
     * each for null.
     */
    private String cloudtype;
    private String txcloud_appid;
    private String txcloud_bucket;
    private String txcloud_region;
    private String tximgfolder;
    private String txvideofolder;
    private String company_name;
    private String company_desc;
    private String share_title;
    private String share_des;
    /**
     * Versions are plain strings, so comparing two with compareTo orders them by character, and
     * "10" sorts before "9"; split and parse the parts for numeric ordering.
     */
    private String apk_url;
    private String apk_ver;
    private String ipa_ver;
    private String ipa_ewm;
    private String apk_des;
    /**
     * The one field mixing underscore and camel case; with name-based mapping the incoming key
     * must match it exactly, capital L included, or this stays null.
     */
    private String lengthen_noseLift;
    private String eye_length;
    private String chin_lift;
    private String sprout_key;
    private String sprout_key_ios;
    /**
     * big_eye through mouse_lift are separate strings with no range check here; any numeric use
     * parses each one on its own, and a blank or null value fails that parse.
     */
    private String big_eye;
    private String skin_smooth;
    private String forehead_lift;
    private String skin_whiting;
    private String eye_corner;
    private String face_lift;
    private String nose_lift;
    private String mouse_lift;
    private String payment_time;
    private String ios_shelves;
    private String qiniu_domain;
    /**
     * Another switch-like value held as text; as with auth_islimit, calling equals on the constant
     * makes a missing value give false instead of an exception.
     */
    private String channel_switch;
    private String channel_range_time;
    private String tf_ipa_url;
    /**
     * The only nested object among the scalars; Guide implements Serializable, which lets this
     * class serialize with it, and data without a guide section leaves it null, so getGuide
     * callers check for null first.
     */
    private Guide guide;
    private String ipa_des;
    private String wx_siteurl;
    private String wechat_ewm;
    private String shop_system_name;
    private String video_watermark;
    private String super_ipa_url;
    private String c_ipa_url;
    private String apk_ewm;
    private String eye_alat;
    private String name_coin;
    private String name_score;
    private String name_votes;
    private String wapdomain;
    private String shopexplain_url;
    private String login_alert_title;
    private String video_share_title;
    private String video_share_des;
    private String login_private_title;
    private String login_private_url;
    private String login_service_title;
    private String login_service_url;
    private String login_clause_title;
    private String login_alert_content;
    private String ipa_superver;
    private String eye_brow;
    private String video_audit_switch;
    private String hot_score_tip;
    private String maintain_switch;
    private String maintain_tips;
    private String cert_score;
    private String cert_score_tip;
    private String letter_switch;
    /**
     * isup through stricker_url are declared after the rest and get their accessors directly
     * below; placement has no effect, and each behaves like the earlier String fields.
     */
    private String isup;
    private String face_shave;
    private String ipa_type;
    private String level_limit;
    private String mobile;
    /**
     * A string, so a percentage needs parsing: Double.parseDouble("12.5") gives 12.5, while null
     * throws NullPointerException and text like "abc" throws NumberFormatException.
     */
    private String payment_percent;
    private String skin_tenderness;
    private String stricker_url;

    /**
     * Getters return the field as stored, with no copy or default, so an unset value comes back as
     * null.
     */
    public String getIsup() {
        return isup;
    }

    public String getFace_shave() {
        return face_shave;
    }

    public String getIpa_type() {
        return ipa_type;
    }

    public String getLevel_limit() {
        return level_limit;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPayment_percent() {
        return payment_percent;
    }

    public String getSkin_tenderness() {
        return skin_tenderness;
    }

    public String getStricker_url() {
        return stricker_url;
    }

    /**
     * Setters store the argument as given with no null or format check; passing null clears the
     * value.
     */
    public void setIsup(String isup) {
        this.isup = isup;
    }

    public void setFace_shave(String face_shave) {
        this.face_shave = face_shave;
    }

    public void setIpa_type(String ipa_type) {
        this.ipa_type = ipa_type;
    }

    public void setLevel_limit(String level_limit) {
        this.level_limit = level_limit;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPayment_percent(String payment_percent) {
        this.payment_percent = payment_percent;
    }

    public void setSkin_tenderness(String skin_tenderness) {
        this.skin_tenderness = skin_tenderness;
    }

    public void setStricker_url(String stricker_url) {
        this.stricker_url = stricker_url;
    }

    /**
     * Both lists hold LevelBean, so code written against LevelBean reads either; entries keep the
     * order in which they were set, and nothing here sorts or indexes them by levelid.
     */
    private List<LevelBean> level;
    private List<LevelBean> levelanchor;

    /**
     * liveclass and videoclass likewise share LiveclassBean, so the same handling works on either
     * list.
     */
    private List<LiveclassBean> liveclass;
    private List<LiveclassBean> videoclass;
    /**
     * Stored as given with no trimming, case folding or de-duplication, so any matching against
     * these words happens in the caller; a missing list is null, not empty.
     */
    private List<String> sensitive_words;
    /**
     * A list of string lists: item j of group i is getLive_type().get(i).get(j), and nothing makes
     * inner lists equal in length, so an index valid for one group can throw
     * IndexOutOfBoundsException on another.
     */
    private List<List<String>> live_type;
    private List<String> live_time_coin;
    /**
     * login_type and share_type are plain strings rather than an enum, so an unrecognised entry
     * passes through unchanged and is only matched by text where these are read.
     */
    private List<String> login_type;
    private List<String> share_type;


    public String getSite() {
        return site;
    }

    public String getAddress() {
        return address;
    }

    public String getSite_name() {
        return site_name;
    }

    public String getApp_ios() {
        return app_ios;
    }

    public String getApp_android() {
        return app_android;
    }

    public String getAuth_islimit() {
        return auth_islimit;
    }

    public String getLevel_islimit() {
        return level_islimit;
    }

    public String getCloudtype() {
        return cloudtype;
    }

    public String getTxcloud_appid() {
        return txcloud_appid;
    }

    public String getTxcloud_bucket() {
        return txcloud_bucket;
    }

    public String getTxcloud_region() {
        return txcloud_region;
    }

    public String getTximgfolder() {
        return tximgfolder;
    }

    public String getTxvideofolder() {
        return txvideofolder;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_desc() {
        return company_desc;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_des() {
        return share_des;
    }

    public String getApk_url() {
        return apk_url;
    }

    public String getApk_ver() {
        return apk_ver;
    }

    public String getIpa_ver() {
        return ipa_ver;
    }

    public String getIpa_ewm() {
        return ipa_ewm;
    }

    public String getApk_des() {
        return apk_des;
    }

    public String getLengthen_noseLift() {
        return lengthen_noseLift;
    }

    public String getEye_length() {
        return eye_length;
    }

    public String getChin_lift() {
        return chin_lift;
    }

    public String getSprout_key() {
        return sprout_key;
    }

    public String getSprout_key_ios() {
        return sprout_key_ios;
    }

    public String getBig_eye() {
        return big_eye;
    }

    public String getSkin_smooth() {
        return skin_smooth;
    }

    public String getForehead_lift() {
        return forehead_lift;
    }

    public String getSkin_whiting() {
        return skin_whiting;
    }

    public String getEye_corner() {
        return eye_corner;
    }

    public String getFace_lift() {
        return face_lift;
    }

    public String getNose_lift() {
        return nose_lift;
    }

    public String getMouse_lift() {
        return mouse_lift;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public String getIos_shelves() {
        return ios_shelves;
    }

    public String getQiniu_domain() {
        return qiniu_domain;
    }

    public String getChannel_switch() {
        return channel_switch;
    }

    public String getChannel_range_time() {
        return channel_range_time;
    }

    public String getTf_ipa_url() {
        return tf_ipa_url;
    }

    public String getIpa_des() {
        return ipa_des;
    }

    public String getWx_siteurl() {
        return wx_siteurl;
    }

    public String getWechat_ewm() {
        return wechat_ewm;
    }

    public String getShop_system_name() {
        return shop_system_name;
    }

    public String getVideo_watermark() {
        return video_watermark;
    }

    public String getSuper_ipa_url() {
        return super_ipa_url;
    }

    public String getC_ipa_url() {
        return c_ipa_url;
    }

    public String getApk_ewm() {
        return apk_ewm;
    }

    public String getEye_alat() {
        return eye_alat;
    }

    public String getName_coin() {
        return name_coin;
    }

    public String getName_score() {
        return name_score;
    }

    public String getName_votes() {
        return name_votes;
    }

    public String getWapdomain() {
        return wapdomain;
    }

    public String getShopexplain_url() {
        return shopexplain_url;
    }

    public String getLogin_alert_title() {
        return login_alert_title;
    }

    public String getVideo_share_title() {
        return video_share_title;
    }

    public String getVideo_share_des() {
        return video_share_des;
    }

    public String getLogin_private_title() {
        return login_private_title;
    }

    public String getLogin_private_url() {
        return login_private_url;
    }

    public String getLogin_service_title() {
        return login_service_title;
    }

    public String getLogin_service_url() {
        return login_service_url;
    }

    public String getLogin_clause_title() {
        return login_clause_title;
    }

    public String getLogin_alert_content() {
        return login_alert_content;
    }

    public String getIpa_superver() {
        return ipa_superver;
    }

    public String getEye_brow() {
        return eye_brow;
    }

    public String getVideo_audit_switch() {
        return video_audit_switch;
    }

    public String getHot_score_tip() {
        return hot_score_tip;
    }

    public String getMaintain_switch() {
        return maintain_switch;
    }

    public String getMaintain_tips() {
        return maintain_tips;
    }

    public String getCert_score() {
        return cert_score;
    }

    public String getCert_score_tip() {
        return cert_score_tip;
    }

    public String getLetter_switch() {
        return letter_switch;
    }

    /**
     * Returns the stored list itself, not a copy: adding or removing through it changes this
     * ConfigBean, and null means the list was never set.
     */
    public List<LevelBean> getLevel() {
        return level;
    }

    public List<LevelBean> getLevelanchor() {
        return levelanchor;
    }

    public List<LiveclassBean> getLiveclass() {
        return liveclass;
    }

    public List<LiveclassBean> getVideoclass() {
        return videoclass;
    }

    /**
     * Same shared reference as the field; a caller that sorts or filters it in place changes what
     * every later reader of this config sees, so copy first.
     */
    public List<String> getSensitive_words() {
        return sensitive_words;
    }

    /**
     * Both the outer list and each inner list are the stored objects, so changes at either level
     * alter this config.
     */
    public List<List<String>> getLive_type() {
        return live_type;
    }

    public List<String> getLive_time_coin() {
        return live_time_coin;
    }

    public List<String> getLogin_type() {
        return login_type;
    }

    public List<String> getShare_type() {
        return share_type;
    }

    /**
     * As with the earlier block, each setter assigns the reference directly; setting a field twice
     * keeps only the last value.
     */
    public void setSite(String site) {
        this.site = site;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public void setApp_ios(String app_ios) {
        this.app_ios = app_ios;
    }

    public void setApp_android(String app_android) {
        this.app_android = app_android;
    }

    public void setAuth_islimit(String auth_islimit) {
        this.auth_islimit = auth_islimit;
    }

    public void setLevel_islimit(String level_islimit) {
        this.level_islimit = level_islimit;
    }

    public void setCloudtype(String cloudtype) {
        this.cloudtype = cloudtype;
    }

    public void setTxcloud_appid(String txcloud_appid) {
        this.txcloud_appid = txcloud_appid;
    }

    public void setTxcloud_bucket(String txcloud_bucket) {
        this.txcloud_bucket = txcloud_bucket;
    }

    public void setTxcloud_region(String txcloud_region) {
        this.txcloud_region = txcloud_region;
    }

    public void setTximgfolder(String tximgfolder) {
        this.tximgfolder = tximgfolder;
    }

    public void setTxvideofolder(String txvideofolder) {
        this.txvideofolder = txvideofolder;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCompany_desc(String company_desc) {
        this.company_desc = company_desc;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setShare_des(String share_des) {
        this.share_des = share_des;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public void setApk_ver(String apk_ver) {
        this.apk_ver = apk_ver;
    }

    public void setIpa_ver(String ipa_ver) {
        this.ipa_ver = ipa_ver;
    }

    public void setIpa_ewm(String ipa_ewm) {
        this.ipa_ewm = ipa_ewm;
    }

    public void setApk_des(String apk_des) {
        this.apk_des = apk_des;
    }

    public void setLengthen_noseLift(String lengthen_noseLift) {
        this.lengthen_noseLift = lengthen_noseLift;
    }

    public void setEye_length(String eye_length) {
        this.eye_length = eye_length;
    }

    public void setChin_lift(String chin_lift) {
        this.chin_lift = chin_lift;
    }

    public void setSprout_key(String sprout_key) {
        this.sprout_key = sprout_key;
    }

    public void setSprout_key_ios(String sprout_key_ios) {
        this.sprout_key_ios = sprout_key_ios;
    }

    public void setBig_eye(String big_eye) {
        this.big_eye = big_eye;
    }

    public void setSkin_smooth(String skin_smooth) {
        this.skin_smooth = skin_smooth;
    }

    public void setForehead_lift(String forehead_lift) {
        this.forehead_lift = forehead_lift;
    }

    public void setSkin_whiting(String skin_whiting) {
        this.skin_whiting = skin_whiting;
    }

    public void setEye_corner(String eye_corner) {
        this.eye_corner = eye_corner;
    }

    public void setFace_lift(String face_lift) {
        this.face_lift = face_lift;
    }

    public void setNose_lift(String nose_lift) {
        this.nose_lift = nose_lift;
    }

    public void setMouse_lift(String mouse_lift) {
        this.mouse_lift = mouse_lift;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public void setIos_shelves(String ios_shelves) {
        this.ios_shelves = ios_shelves;
    }

    public void setQiniu_domain(String qiniu_domain) {
        this.qiniu_domain = qiniu_domain;
    }

    public void setChannel_switch(String channel_switch) {
        this.channel_switch = channel_switch;
    }

    public void setChannel_range_time(String channel_range_time) {
        this.channel_range_time = channel_range_time;
    }

    public void setTf_ipa_url(String tf_ipa_url) {
        this.tf_ipa_url = tf_ipa_url;
    }

    public void setIpa_des(String ipa_des) {
        this.ipa_des = ipa_des;
    }

    public void setWx_siteurl(String wx_siteurl) {
        this.wx_siteurl = wx_siteurl;
    }

    public void setWechat_ewm(String wechat_ewm) {
        this.wechat_ewm = wechat_ewm;
    }

    public void setShop_system_name(String shop_system_name) {
        this.shop_system_name = shop_system_name;
    }

    public void setVideo_watermark(String video_watermark) {
        this.video_watermark = video_watermark;
    }

    public void setSuper_ipa_url(String super_ipa_url) {
        this.super_ipa_url = super_ipa_url;
    }

    public void setC_ipa_url(String c_ipa_url) {
        this.c_ipa_url = c_ipa_url;
    }

    public void setApk_ewm(String apk_ewm) {
        this.apk_ewm = apk_ewm;
    }

    public void setEye_alat(String eye_alat) {
        this.eye_alat = eye_alat;
    }

    public void setName_coin(String name_coin) {
        this.name_coin = name_coin;
    }

    public void setName_score(String name_score) {
        this.name_score = name_score;
    }

    public void setName_votes(String name_votes) {
        this.name_votes = name_votes;
    }

    public void setWapdomain(String wapdomain) {
        this.wapdomain = wapdomain;
    }

    public void setShopexplain_url(String shopexplain_url) {
        this.shopexplain_url = shopexplain_url;
    }

    public void setLogin_alert_title(String login_alert_title) {
        this.login_alert_title = login_alert_title;
    }

    public void setVideo_share_title(String video_share_title) {
        this.video_share_title = video_share_title;
    }

    public void setVideo_share_des(String video_share_des) {
        this.video_share_des = video_share_des;
    }

    public void setLogin_private_title(String login_private_title) {
        this.login_private_title = login_private_title;
    }

    public void setLogin_private_url(String login_private_url) {
        this.login_private_url = login_private_url;
    }

    public void setLogin_service_title(String login_service_title) {
        this.login_service_title = login_service_title;
    }

    public void setLogin_service_url(String login_service_url) {
        this.login_service_url = login_service_url;
    }

    public void setLogin_clause_title(String login_clause_title) {
        this.login_clause_title = login_clause_title;
    }

    public void setLogin_alert_content(String login_alert_content) {
        this.login_alert_content = login_alert_content;
    }

    public void setIpa_superver(String ipa_superver) {
        this.ipa_superver = ipa_superver;
    }

    public void setEye_brow(String eye_brow) {
        this.eye_brow = eye_brow;
    }

    public void setVideo_audit_switch(String video_audit_switch) {
        this.video_audit_switch = video_audit_switch;
    }

    public void setHot_score_tip(String hot_score_tip) {
        this.hot_score_tip = hot_score_tip;
    }

    public void setMaintain_switch(String maintain_switch) {
        this.maintain_switch = maintain_switch;
    }

    public void setMaintain_tips(String maintain_tips) {
        this.maintain_tips = maintain_tips;
    }

    public void setCert_score(String cert_score) {
        this.cert_score = cert_score;
    }

    public void setCert_score_tip(String cert_score_tip) {
        this.cert_score_tip = cert_score_tip;
    }

    public void setLetter_switch(String letter_switch) {
        this.letter_switch = letter_switch;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show through
     * getLevel; for Java serialization the list's runtime class must be serializable too, as
     * ArrayList is, or writing throws NotSerializableException.
     */
    public void setLevel(List<LevelBean> level) {
        this.level = level;
    }

    public void setLevelanchor(List<LevelBean> levelanchor) {
        this.levelanchor = levelanchor;
    }

    public void setLiveclass(List<LiveclassBean> liveclass) {
        this.liveclass = liveclass;
    }

    public void setVideoclass(List<LiveclassBean> videoclass) {
        this.videoclass = videoclass;
    }

    public void setSensitive_words(List<String> sensitive_words) {
        this.sensitive_words = sensitive_words;
    }

    /**
     * Stores the outer list as given; inner lists are neither checked nor copied, so a null inner
     * list stays null.
     */
    public void setLive_type(List<List<String>> live_type) {
        this.live_type = live_type;
    }

    public void setLive_time_coin(List<String> live_time_coin) {
        this.live_time_coin = live_time_coin;
    }

    public void setLogin_type(List<String> login_type) {
        this.login_type = login_type;
    }

    public void setShare_type(List<String> share_type) {
        this.share_type = share_type;
    }

    public Guide getGuide() {
        return guide;
    }

    /**
     * Replacing the Guide swaps the whole object; there is no merge with an earlier guide.
     */
    public void setGuide(Guide guide) {
        this.guide = guide;
    }

    /**
     * One entry of level or levelanchor. Static, so it is built without a ConfigBean instance, and
     * Serializable because ConfigBean's lists carry it into serialization.
     */
    public static class LevelBean implements Serializable {
        /**
         * The only int in ConfigBean's data; an absent value leaves Java's default 0 rather than
         * null, so a level of 0 cannot be told apart from a missing one.
         */
        private int levelid;
        /**
         * thumb, thumb_mark, bg and colour are stored as text without format checks; colour is
         * whatever string was set, so any parsing into a colour value happens in the caller.
         */
        private String thumb;
        private String thumb_mark;
        private String bg;
        private String colour;

        /**
         * Returns a primitive, so callers never see null here, unlike every String getter in this
         * class.
         */
        public int getLevelid() {
            return levelid;
        }

        public String getThumb() {
            return thumb;
        }

        public String getThumb_mark() {
            return thumb_mark;
        }

        public String getBg() {
            return bg;
        }

        public String getColour() {
            return colour;
        }

        public void setLevelid(int levelid) {
            this.levelid = levelid;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setThumb_mark(String thumb_mark) {
            this.thumb_mark = thumb_mark;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public void setColour(String colour) {
            this.colour = colour;
        }
    }

    /**
     * One entry of liveclass or videoclass; all six fields are strings, including those whose
     * names suggest numbers.
     */
    public static class LiveclassBean implements Serializable {
        /**
         * id and pid are strings, so compare them with equals, not ==, which tests references and
         * can fail for equal text.
         */
        private String id;
        private String pid;
        private String name;
        /**
         * Text, so sorting by it with compareTo puts "10" before "2"; parse with Integer.parseInt
         * first for numeric order.
         */
        private String list_order;
        private String thumb;
        private String des;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }

        public String getList_order() {
            return list_order;
        }

        public String getThumb() {
            return thumb;
        }

        public String getDes() {
            return des;
        }

        /**
         * Setters here, as in the outer class, assign without checks, so null or blank text is
         * kept as given.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setList_order(String list_order) {
            this.list_order = list_order;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setDes(String des) {
            this.des = des;
        }
    }
}
