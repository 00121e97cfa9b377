/*
 * Builds media directory paths for per-user and per-id resources by filling {0} placeholders with
 * MessageFormat. Ids pass through formatVar first, so an empty id lands in a tmp directory instead
 * of leaving an empty segment. It also parses image lists from JSON, and its two URL builders
 * append a file name to a directory built the same way. Some directory constants are public and
 * used as they are, while the templated ones are private and reached only through the getters.
 */
package com.talvazo.enterprise.console.buz.core.data;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.buz.core.util.StringUtil;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductImageContant implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Relative path with no leading slash, unlike the later directory constants.
     */
    public static final String REC_PRODUCT_LOGO_DIR = "other/recproduct/logos";

    public static final String REC_PRODUCT_IMAGES_DIR = "other/recproduct/images";

    /**
     * Fixed absolute path with no placeholder.
     */
    public static final String NEWS_IMAGE_DIR = "/mediaresources/baseinfo/news/images";

    public static final String FRIENDLINK_LOGO_DIR = "/mediaresources/baseinfo/friendlink/logos";

    /**
     * {0} is filled with the id after formatVar, e.g. getUserLogoDir("u1") gives
     * /mediaresources/userinfo/users/logos/u1.
     */
    private static final String ZXMEMBER_LOGO_DIR = "/mediaresources/userinfo/users/logos/{0}";

    private static final String ZXMEMBER_VOICE_DIR = "/mediaresources/userinfo/users/voices/{0}";

    private static final String ZXMEMBER_COVERLOGO_DIR = "/mediaresources/userinfo/users/coverlogos/{0}";

    private static final String ZXMEMBER_ERCODE_DIR = "/mediaresources/userinfo/users/ercode/{0}";

    private static final String ZXMEMBER_CHILDRECORD_DIR = "/mediaresources/userinfo/users/childrecord/{0}";

    /**
     * Two placeholders: {0} is the formatted userid and {1} the group id, which is passed
     * unchanged.
     */
    private static final String ZXMEMBER_CHILDRECORD_CUSTOMPHOTOGROUP_DIR = "/mediaresources/userinfo/users/customphotogroup/{0}/{1}";

    private static final String ZXMEMBER_ZHENGJIAN_SAOMIAOZHENG_DIR = "/mediaresources/userinfo/users/zhengjian/saomiaozhengs/{0}";

    private static final String ZXMEMBER_ZHENGJIAN_ZIZHIZHENG_DIR = "/mediaresources/userinfo/users/zhengjian/zizhizhengs/{0}";

    private static final String ZXMEMBER_BOKER_IMAGES = "/mediaresources/familyinfo/users/boker/images/{0}";

    private static final String ZXMEMBER_BOKER_VIDEOS = "/mediaresources/familyinfo/users/videos/{0}";
    
    private static final String ZXMEMBER_BOKER_SOUNDS = "/mediaresources/familyinfo/users/sounds/{0}";
    
    /**
     * Same text as FY_ERCODE_DIR, so getFyLogoDir and getFyErocdeDir return the same directory for
     * one id.
     */
    private static final String FY_LOGO_DIR = "/mediaresources/familyinfo/users/fy/{0}";

    private static final String FY_PHOTO_DIR = "/mediaresources/familyinfo/users/fy/photo/{0}";

    private static final String FY_VIDEO_DIR = "/mediaresources/familyinfo/users/fy/video/{0}";

    private static final String FY_FILE_DIR = "/mediaresources/familyinfo/users/fy/file/{0}";

    private static final String USER_CHAT_FILE_DIR = "/mediaresources/userinfo/users/chat/{0}";
    
    private static final String USER_CHAT_FILE_THUMB_DIR = "/mediaresources/userinfo/users/chat_thumb/{0}";

    private static final String FY_ERCODE_DIR = "/mediaresources/familyinfo/users/fy/{0}";
    
    private static final String CAICAI_IMAGE_DIR = "/mediaresources/th3/games/caicai";
    
    private static final String WEBGAME_IMAGE_DIR = "/mediaresources/th3/games/webgame";

    public static final String THUMBNAIL_IMAGE_FILE_NAME_SUFFIX = "_thumbnail";

    public static final String REAL_IMAGE_FILE_NAME_SUFFIX = "_real";

    /**
     * Returns a new empty list for text that is not bracketed by [ and ], where
     * ProductImage.getProductImages returns null.
     */
    public static List<ProductImage> getProductImages(String json) {
        String s = StringUtil.nvl(json);
        List<ProductImage> result = new ArrayList<ProductImage>();
        if (s.startsWith("[") && s.endsWith("]")) {
            result = GuiJsonUtil.jsonToJavaLst(s,
                    ProductImage.class);
        }
        return result;
    }

    /**
     * Images sit under boker/images, but the video and sound directories below sit directly under
     * familyinfo/users, with no boker segment.
     */
    public static String getBokerImagesDir(String userid) {
        return MessageFormat.format(ZXMEMBER_BOKER_IMAGES, formatVar(userid));
    }
    
    public static String getBokerVideoDir(String userid) {
        return MessageFormat.format(ZXMEMBER_BOKER_VIDEOS, formatVar(userid));
    }
    
    public static String getBokerSoundDir(String userid) {
        return MessageFormat.format(ZXMEMBER_BOKER_SOUNDS, formatVar(userid));
    }

    public static String getUserZhengjianSaomiaozhengDir(String userid) {
        return MessageFormat.format(ZXMEMBER_ZHENGJIAN_SAOMIAOZHENG_DIR,
                formatVar(userid));
    }

    public static String getUserZhengjianZizhizhengzhengDir(String userid) {
        return MessageFormat.format(ZXMEMBER_ZHENGJIAN_ZIZHIZHENG_DIR,
                formatVar(userid));
    }

    public static String getUserLogoDir(String userid) {
        return MessageFormat.format(ZXMEMBER_LOGO_DIR, formatVar(userid));
    }

    public static String getUserVoiceDir(String userid) {
        return MessageFormat.format(ZXMEMBER_VOICE_DIR, formatVar(userid));
    }

    public static String getUserCoverlogoDir(String userid) {
        return MessageFormat.format(ZXMEMBER_COVERLOGO_DIR, formatVar(userid));
    }

    public static String getFyLogoDir(String userid) {
        return MessageFormat.format(FY_LOGO_DIR, formatVar(userid));
    }

    public static String getFyPhotoDir(String userid) {
        return MessageFormat.format(FY_PHOTO_DIR, formatVar(userid));
    }

    public static String getFyVideoDir(String userid) {
        return MessageFormat.format(FY_VIDEO_DIR, formatVar(userid));
    }

    public static String getFyFileDir(String userid) {
        return MessageFormat.format(FY_FILE_DIR, formatVar(userid));
    }

    /**
     * Text that is empty after StringUtil.nvl becomes "tmp", so getUserLogoDir("") gives
     * /mediaresources/userinfo/users/logos/tmp. Every userid or fyid argument in this class passes
     * through here.
     */
    private static String formatVar(String var) {
        String s = StringUtil.nvl(var);
        return s.length() == 0 ? "tmp" : s;
    }

    public static String getUserErocdeDir(String userid) {
        return MessageFormat.format(ZXMEMBER_ERCODE_DIR, formatVar(userid));
    }

    public static String getUserChildrecordDir(String userid) {
        return MessageFormat.format(ZXMEMBER_CHILDRECORD_DIR, formatVar(userid));
    }

    public static String getUserCustomPhotoGroupDir(String userid, String groupid) {
        // groupid skips formatVar, and MessageFormat writes a null argument as the text "null".
        return MessageFormat.format(ZXMEMBER_CHILDRECORD_CUSTOMPHOTOGROUP_DIR, formatVar(userid), groupid);
    }
    
    public static String getUserErocdeUrl(String userid) {
        // The directory uses formatVar but the file name uses the raw userid: "u1" gives
        // /mediaresources/userinfo/users/ercode/u1/_u1.png, while an empty id gives
        // .../ercode/tmp/_.png.
        return getUserErocdeDir(userid) + "/_" + userid + ".png";
    }

    public static String getFyErocdeDir(String fyid) {
        return MessageFormat.format(FY_ERCODE_DIR, formatVar(fyid));
    }

    public static String getFyErocdeUrl(String fyid) {
        // Built like getUserErocdeUrl, so the file sits in the same directory that getFyLogoDir
        // returns.
        return getFyErocdeDir(fyid) + "/_" + fyid + ".png";
    }

    public static String getUserChatFileDir(String userid) {
        return MessageFormat.format(USER_CHAT_FILE_DIR, formatVar(userid));
    }
    
    /**
     * Fixed path with no id segment, unlike the per-user directories.
     */
    public static String getCaicaiGameDir() {
        return CAICAI_IMAGE_DIR;
    }
    
    /**
     * Same pattern as getUserChatFileDir, under chat_thumb instead of chat.
     */
    public static String getUserChatThumbFileDir(String userid) {
        return MessageFormat.format(USER_CHAT_FILE_THUMB_DIR, formatVar(userid));
    }
    
    public static String getWebGameDir() {
        return WEBGAME_IMAGE_DIR;
    }

}
