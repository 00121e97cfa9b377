/*
 * Gathers phone numbers from the phone book and the SIM card on a background thread and writes
 * them to the local contact table. The phone book is read first, then the two SIM URIs. Each
 * source adds only numbers not already collected, so the first source that has a number keeps its
 * name. Numbers are normalized by getNumber before any comparison, and the whole run is skipped
 * when there is no current user.
 */
package com.nortanix.app.jiawa.db;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.talvazo.enterprise.console.buz.core.util.StringUtil;
import com.talvazo.enterprise.console.pub.family.ship.RelationshipBean;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.db.dao.TongxunluDao;
import com.nortanix.app.jiawa.db.po.TongxunluPo;

import java.util.ArrayList;
import java.util.List;

public class TongxunluSyncHelper {

    /**
     * Any Throwable from reading or saving is logged and ends the thread, so one failure drops the
     * whole sync rather than a single contact.
     */
    public static void syncAppTongxunlu(final Context context){
        if(BaseApplication.getInstance().getCurrentUserPo()!=null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<TongxunluPo> contactList = new ArrayList<TongxunluPo>();
                        getLocalContact(context, contactList);
                        getSimContact(context,contactList,"content://icc/adn");//sim卡
                        getSimContact(context,contactList,"content://sim/adn");//sim卡
                        TongxunluDao.getInstance().syncTongxunluPos(contactList);
                    } catch (Throwable t) {
                        Log.e("eoe", "syncAppTongxunlu failed", t);
                    }
                }
            }).start();
        }
    }

    // 得到手机本地通讯录联系人信息
    private static void getLocalContact(Context context,List<TongxunluPo> contactList) {
        // Looks up each contact's phone rows by CONTACT_ID and adds one entry per number that
        // passes isUserNumber. A contact with two mobile numbers gives two entries with the same
        // name.
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TongxunluPo cci = new TongxunluPo();
                    int nameFieldColumnIndex = cursor
                            .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                    String name = cursor.getString(nameFieldColumnIndex);
                    cci.setName(name);
                    int contactId = cursor.getInt(cursor
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor phone = null;
                    try {
                        phone = cr.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,

                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                        + "=?",
                                new String[] { Integer.toString(contactId) },
                                null);
                        while (phone.moveToNext()) {
                            String strPhoneNumber = phone
                                    .getString(phone
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            cci.setPhone(getNumber(strPhoneNumber));

                            // Duplicates and the mobile check both use the normalized number.
                            if(!isContain(contactList,cci.getPhone())){
                                if(isUserNumber(cci.getPhone())) {
                                    contactList.add(cci);
                                }
                            }

                            // A fresh object is needed because the previous one may already be in
                            // contactList; setting a new phone on it would change the stored
                            // entry.
                            cci = new TongxunluPo();
                            cci.setName(name);
                        }
                    } catch (OutOfMemoryError e) {
                    }finally {
                        try {
                            if (phone != null)
                                phone.close();
                        } catch (Throwable mt) {
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            Log.i("eoe", e.toString());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable mt) {
                }

            }
        }
    }

    // 得到手机SIM卡联系人人信息
    private static void getSimContact(Context context,List<TongxunluPo> contactList,String add) {
        Cursor mCursor = null;
        try {
            Intent intent = new Intent();

            // The Intent only serves to carry the parsed URI.
            Uri uri = intent.setData(Uri.parse(add)).getData();
            final ContentResolver resolver = context.getContentResolver();
            mCursor = resolver.query(uri, null, null, null, null);
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    TongxunluPo sci = new TongxunluPo();
                    int nameFieldColumnIndex = mCursor.getColumnIndex("name");
                    sci.setName(mCursor.getString(nameFieldColumnIndex));

                    int numberFieldColumnIndex = mCursor.getColumnIndex("number");
                    String number= mCursor.getString(numberFieldColumnIndex);
                    number = getNumber(number);
                    sci.setPhone(number);
                    // SIM entries need only at least 11 characters after normalization. Unlike
                    // phone-book entries, they are not run through isUserNumber, so neither the
                    // leading 1 nor the user's own number is checked.
                    if (number.length() >= 11) {
                        if (!isContain(contactList,number)) {
                            contactList.add(sci);
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            Log.i("eoe", e.toString());
        } finally {
            try {
                if (mCursor != null){
                    mCursor.close();
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Linear scan over the collected list, so building n entries costs about n squared
     * comparisons.
     */
    private static boolean isContain(List<TongxunluPo> list,String un){
        for(int i=0;i<list.size();i++){
            if(un.equals(list.get(i).getPhone())){
                return true;
            }
        }
        return false;
    }

    public static boolean isQinqi(List<RelationshipBean> lst,String name){
        return true;
    }

    /**
     * A number counts when it has at least 11 characters, starts with 1 and differs from the
     * current user's j_username, which updateUserInfo sets to the phone number. Example:
     * "13800000000" passes unless it is that user's own, and "02012345678" fails on the first
     * digit. A current user must exist, which syncAppTongxunlu checks before starting.
     */
    public static boolean isUserNumber(String num){
        boolean re=false;
        if(num.length()>=11&&num.startsWith("1")){
            if(!num.equals(BaseApplication.getInstance().getCurrentUserPo().getJ_username())) {
                re = true;
            }
        }
        return re;
    }


    /**
     * Removes hyphens, then one leading +86 or 86, then all spaces; null becomes "". Example: "+86
     * 138-0000-0000" loses its hyphens, then +86, giving " 13800000000", and removing the space
     * leaves "13800000000".
     */
    public static String getNumber(String number){
        String num=number;
        if(num!=null){
            num = num.replaceAll("-", "");
            if(num.startsWith("+86")){
                num = num.substring(3);
            } else if(num.startsWith("86")){
                num = num.substring(2);
            } else if(num.startsWith("86")){
                num = num.substring(2);
            }
        }else{
            num = "";
        }
        return  StringUtil.nvl(num.replaceAll(" ", ""));
    }

}
