/*
 * Serializable carrier of what the photo browser shows: a title, the photo URL list, the starting
 * page index and optional captions, passed to PhotosActivity as an intent extra.
 */
package com.nortanix.app.jiawa.act.photo;

import com.nortanix.app.jiawa.a.ServerUrls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotosBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Starts empty, so it is "" unless setTitle sets something else.
     */
    private String title = "";
    /**
     * Stays null until set; readers treat null as no photos.
     */
    private List<String> photoUrls;
    private int selectindex = 0;

    /**
     * Captions matched to photoUrls by position; the adapter also accepts a single entry that is
     * shared by all photos.
     */
    private List<String> descLst;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    /**
     * Always returns a new list, empty when photoUrls is null. Entries not starting with "http:" or "https:"
     * get the file root prefixed, so "a.jpg" becomes root + "a.jpg".
     */
    public List<String> getPhotoUrlsFormat() {

        List<String> lst = new ArrayList<String>();

        if (photoUrls != null) {
            for (String s : photoUrls) {
                if (!s.startsWith("http:") && !s.startsWith("https:")) {
                    lst.add(new StringBuilder(String.valueOf(ServerUrls.calc_file_root())).append(s).toString());

                }
                else {
                    lst.add(s);
                }
            }

            return lst;
        }


        return lst;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public int getSelectindex() {
        // A negative index is clamped to 0 and the clamped value is stored back, so the first page
        // is selected.
        if (selectindex < 0) {
            selectindex = 0;
        }
        return selectindex;
    }

    public void setSelectindex(int selectindex) {
        this.selectindex = selectindex;
    }

    public List<String> getDescLst() {
        return descLst;
    }

    public void setDescLst(List<String> descLst) {
        this.descLst = descLst;
    }

    /**
     * Returns "" for a null or empty list, the entry at index when it exists, and otherwise the
     * first entry; for example, with two captions, index 5 gives the first caption.
     */
    public String getDescLst(int index) {

        if (null == descLst || descLst.size() == 0)
            return "";
        else if (descLst.size() > index) {
            return descLst.get(index);
        }

        return descLst.get(0);
    }

}
