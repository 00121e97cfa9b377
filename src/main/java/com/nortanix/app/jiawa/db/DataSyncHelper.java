/*
 * Keeps the local database in step with the server and asks the user about app updates, using a
 * set of independent static entry points. Each request goes through HttpAccess.postWidthNoBar with
 * a named action and an anonymous callback. The callback parses the reply into a ReturnInfo and,
 * on success, reads its msg as JSON for the real payload. The version check hands a newer build to
 * downloadNewApp, which shows the confirm dialog. The family sync converts server FyBase records
 * into FyfamilyPo and FyfamilyusersPo rows before handing them to FyfamilyusersDao. The version
 * check and the family sync do nothing when BaseApplication has no current user.
 */
package com.nortanix.app.jiawa.db;

import android.app.Activity;
import android.content.Context;

import com.talvazo.enterprise.console.buz.core.util.GuiJsonUtil;
import com.talvazo.enterprise.console.pub.constants.BooleanConstances;
import com.talvazo.enterprise.console.pub.constants.MobileTypeConstances;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyBase;
import com.talvazo.enterprise.jy.service.baseinfo.po.FyUserShip;
import com.talvazo.enterprise.jy.service.baseinfo.po.UsInfo;
import com.talvazo.enterprise.jy.service.familyinfo.po.BwBase;
import com.nortanix.app.jiawa.BaseApplication;
import com.nortanix.app.jiawa.R;
import com.nortanix.app.jiawa.WelcomeActivity;
import com.nortanix.app.jiawa.a.HttpAccess;
import com.nortanix.app.jiawa.a.RequestParams;
import com.nortanix.app.jiawa.act.update.UpdataInfo;
import com.nortanix.app.jiawa.act.update.UpdateManager;
import com.nortanix.app.jiawa.db.dao.BwBaseDao;
import com.nortanix.app.jiawa.db.dao.FyfamilyusersDao;
import com.nortanix.app.jiawa.db.dao.UserDao;
import com.nortanix.app.jiawa.db.po.AlarmInfoPo;
import com.nortanix.app.jiawa.db.po.FyfamilyPo;
import com.nortanix.app.jiawa.db.po.FyfamilyusersPo;
import com.nortanix.app.jiawa.db.po.UserPo;
import com.nortanix.app.jiawa.tools.CustomToast;
import com.nortanix.app.jiawa.views.beans.ReturnInfo;
import com.nortanix.app.jiawa.views.beans.SyncBean;
import com.nortanix.app.jiawa.views.dialog.ConfirmAppUpdateDlg;
import com.nortanix.app.jiawa.xutils.PhoneUtil;
import com.nortanix.app.jiawa.xutils.StringUtil;
import com.nortanix.app.jiawa.xutils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class DataSyncHelper {


    /**
     * Asks the server for the latest version info and offers the update when it is newer.
     * showalert decides whether the user is told that nothing is new; in that case context is cast
     * to Activity, so it must be one. Example: server version 12 with local 11 leads to
     * downloadNewApp and no toast. Server 11 with local 11, a parse failure or a failed request
     * shows the toast only when showalert is true.
     */
    public static void checkAppVersion(final Context context, final boolean showalert) {
        if (BaseApplication.getInstance().getCurrentUserPo() != null) {
            RequestParams params = new RequestParams();
            HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    boolean flag = false;
                    // The reply envelope, whose msg holds the update details as JSON. The checks
                    // on it run inside the try, so a null or unsuccessful envelope ends up as no
                    // update.
                    ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                    try {
                        if (info.isSuccess()) {
                            UpdataInfo po = GuiJsonUtil.jsonToJava(info.getMsg(), UpdataInfo.class);
                            int localCurVersion = BaseApplication.getInstance().getCurversion();//上个版本号
                            if (po != null) {
                                // A local version of -1 never leads to an update prompt, whatever
                                // the server reports.
                                if (po.getVersion() > localCurVersion && localCurVersion != -1) {//有新版本才下载
                                    flag = true;
                                    downloadNewApp(context,po);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // flag stays false on every path that did not reach downloadNewApp, including
                    // a caught exception.
                    if (!flag && showalert) {
                        CustomToast.toastShowDefault((Activity) context, context.getString(R.string.update_no_info));
                    }
                }

                @Override
                public void onFailure(Throwable error, String msg) {
                    if (showalert) {
                        CustomToast.toastShowDefault((Activity) context, context.getString(R.string.update_no_info));
                    }
                }
            };
            HttpAccess.postWidthNoBar(context,"app#version", params, callback);
        }
    }



    /**
     * Repeats the version comparison, so a direct caller with an older UpdataInfo gets no dialog.
     * The dialog needs an Activity: the given context if it is one, otherwise the application's
     * current Activity. Nothing is shown when neither exists or when that Activity is the
     * WelcomeActivity. Confirming opens UpdateManager's download dialog for po, and cancelling
     * does nothing.
     */
    public static void downloadNewApp(final Context context,final UpdataInfo po){
            int localCurVersion = BaseApplication.getInstance().getCurversion();//上个版本号
        if (po != null) {
            if (po.getVersion() > localCurVersion && localCurVersion != -1) {//有新版本才下载
                ConfirmAppUpdateDlg.IConfirmAppUpdateDlgOkCallback back = new ConfirmAppUpdateDlg.IConfirmAppUpdateDlgOkCallback() {
                    @Override
                    public void ok() {//下载
                        UpdateManager  um =new UpdateManager (context);
                        um.showDownloadDialog(po);
                    }

                    @Override
                    public void cancel() {
                    }
                };

                Activity act=null;
                if (context instanceof Activity) {
                    act = (Activity) context;
                } else if (BaseApplication.getInstance().getCurrentActivity() != null) {
                    act = BaseApplication.getInstance().getCurrentActivity();
                }

                if(act != null&&!(act instanceof WelcomeActivity)){
                    ConfirmAppUpdateDlg.confirmSingle(act, po, back);
                }
            }
        }
    }


    /**
     * Downloads every family the user belongs to and writes it to the local family tables.
     * Families from myFamilysObj are stored with fyflag 1 and those from friendFamilysObj with
     * fyflag 0. Each family keeps its members as children, and all members also go into one flat
     * list, so both lists reach syncFyfamilyPos together. call hears only of success, after the
     * local write; request failures, unsuccessful replies and a null bean are not passed on.
     */
    public static void syncServerSyncBean(Context context, final HttpAccess.RequestCallBack<String> call) {
        if (BaseApplication.getInstance().getCurrentUserPo() != null) {
            RequestParams params = new RequestParams();
            HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                    if (info.isSuccess()) {
                        SyncBean bean = GuiJsonUtil.jsonToJava(info.getMsg(), SyncBean.class);
                        if (bean != null) {
                            List<FyBase> myfamilys = bean.getMyFamilysObj();
                            List<FyBase> frfamilys = bean.getFriendFamilysObj();

                            List<FyfamilyPo> poLst = new ArrayList<FyfamilyPo>();
                            List<FyfamilyusersPo> fuLst = new ArrayList<FyfamilyusersPo>();

                            if (myfamilys != null) {
                                int count = myfamilys.size();
                                for (int i = 0; i < count; i++) {
                                    List<FyfamilyusersPo> fpL = convert2FyusersPos(myfamilys.get(i));
                                    fuLst.addAll(fpL);
                                    FyfamilyPo fpo = convert2FyfamilyPo(myfamilys.get(i));
                                    fpo.setFyflag(1);
                                    // The same member objects are both this family's children and
                                    // entries in fuLst.
                                    fpo.setChildren(fpL);
                                    poLst.add(fpo);

                                    //update current user openfyid
                                    UserPo up = BaseApplication.getInstance().getCurrentUserPo();
                                    // Only a family the user made is her own (as FyDetailActivity
                                    // tells it); one she joined by invitation is not. The database
                                    // is written only when the id actually changes.
                                    if (up.getId().equals(fpo.getUserid()) && !StringUtil.nvl(up.getOpenfyid()).equals(fpo.getId())) {
                                        up.setOpenfyid(fpo.getId());
                                        UserDao.getInstance().update(up);
                                    }
                                }
                            }

                            if (frfamilys != null) {
                                int count = frfamilys.size();
                                for (int i = 0; i < count; i++) {
                                    List<FyfamilyusersPo> fpL = convert2FyusersPos(frfamilys.get(i));
                                    fuLst.addAll(fpL);
                                    FyfamilyPo fpo = convert2FyfamilyPo(frfamilys.get(i));
                                    fpo.setFyflag(0);
                                    fpo.setChildren(fpL);
                                    poLst.add(fpo);
                                }
                            }
                            // One call with both lists, made only after own and friend families
                            // have all been converted.
                            FyfamilyusersDao.getInstance().syncFyfamilyPos(poLst, fuLst, false);

                            if (call != null) {
                                call.onSuccess(result);
                            }
                        }
                    }


                }

                @Override
                public void onFailure(Throwable error, String msg) {

                }
            };
            HttpAccess.postWidthNoBar(context,"fyUser#selectFyAlls", params, callback);
        }
    }


    /**
     * Builds one member row per UsInfo in the family's user list, each tied to the family by fyid.
     * The relation name comes from getTousername, and a missing birthday is stored as 0 rather
     * than left null. A family with no user list yields an empty list, not null, so callers can
     * addAll without a check.
     */
    private static List<FyfamilyusersPo> convert2FyusersPos(FyBase fb) {
        List<FyfamilyusersPo> lst = new ArrayList<FyfamilyusersPo>();
        List<UsInfo> uims = fb.getFyUserLst();
        if (uims != null) {
            for (UsInfo uim : uims) {
                FyfamilyusersPo po = new FyfamilyusersPo();

                po.setFyid(fb.getId());
                po.setMjname(uim.getMjname());
                po.setSex(uim.getSex());
                po.setShipid(uim.getShipid());
                String shipname = StringUtil.nvl(getTousername(fb, uim.getId()));
                po.setShipusername(shipname);
                po.setTelno(uim.getPhoneNumber());
                po.setUserid(uim.getId());
                po.setUserlogo(uim.getLogo());
                po.setUsername(uim.getAliasName());
                po.setUserstate(uim.getUserState());
                if (uim.getBirthday() == null) {
                    po.setBirthday(0L);
                } else {
                    po.setBirthday(uim.getBirthday().getTime());
                }
                lst.add(po);
            }
            return lst;
        }
        return lst;
    }

    /**
     * Finds the relation name for one member: the tousername of the first FyUserShip whose
     * touserid equals uid. It returns "" when ships exist but none match, and null when the family
     * has no ship list; the caller passes either through StringUtil.nvl. uid must not be null,
     * since equals is called on it.
     */
    private static String getTousername(FyBase fb, String uid) {
        List<FyUserShip> fus = fb.getFyUserShipLst();
        String toname = "";
        if (fus != null) {
            for (FyUserShip s : fus) {
                if (uid.equals(s.getTouserid())) {
                    toname = s.getTousername();
                    break;
                }
            }
        } else {
            return null;
        }
        return toname;
    }


    /**
     * Copies a server family into its local row. adddate is stored as epoch milliseconds, so
     * fb.getAdddate() must not be null. intro, tofytype, klcode and klstate go through
     * StringUtil.nvl, while fyflag and children are left for the caller to set.
     */
    public static FyfamilyPo convert2FyfamilyPo(FyBase fb) {
        FyfamilyPo po = new FyfamilyPo();
        po.setFytype(fb.getType());
        po.setId(fb.getId());
        po.setLogo(fb.getLogo());
        po.setIntro(StringUtil.nvl(fb.getIntro()));
        po.setName(fb.getName());
        po.setUniquename(fb.getUniquename());
        po.setUserid(fb.getUserid());
        po.setImid(fb.getImid());
        po.setAdddate(fb.getAdddate().getTime());
        po.setAddress(fb.getAddress());
        po.setLocation(fb.getLocation());
        po.setChildids(fb.getChildids());
        po.setCitycode(fb.getCitycode());
        po.setProvince(fb.getProvince());
        po.setCity(fb.getCity());
        po.setDistrict(fb.getDistrict());
        po.setTofytype(StringUtil.nvl(fb.getTofytype()));
        po.setBwcount(fb.getBwcount());
        po.setBwcommentcount(fb.getBwcommentcount());
        po.setUserlogo(fb.getUserlogo());
        po.setUsername(fb.getUsername());
        po.setErcodelogo(fb.getErcodelogo());
        po.setKlcode(StringUtil.nvl(fb.getKlCode()));
        po.setKlstate(StringUtil.nvl(fb.getKlState()));

        return po;
    }


    /**
     * Writes the logged-in user's server profile into the local user row and saves it through
     * UserDao. It updates the current UserPo in place when there is one, or else starts a new one
     * with empty location fields and zero message counts. Null numeric values from the server
     * become 0, and a null birthday leaves any earlier value untouched.
     */
    public static void updateUserInfo(UsInfo usInfo, int autologin) {
        UserPo userPo = BaseApplication.getInstance().getCurrentUserPo();
        if (userPo == null) {
            userPo = new UserPo();
            userPo.setCity("");
            userPo.setProvince("");
            userPo.setDistruct("");
            userPo.setNewfymsgcount(0);
            userPo.setNewmsgcount(0);
        }
        userPo.setId(usInfo.getId());
        userPo.setJ_username(usInfo.getPhoneNumber());
        userPo.setJ_password(usInfo.getPwd());
        userPo.setAutologin(autologin);
        userPo.setDeviceid(PhoneUtil.getDeviceId(BaseApplication.getInstance()));
        userPo.setDevicetype(MobileTypeConstances.ANDROID.getId());
        userPo.setCitycode(usInfo.getCityCode());
        userPo.setJ_name(usInfo.getAliasName());
        userPo.setAddress(usInfo.getLocationstr());
        userPo.setJ_sex(usInfo.getSex());
        userPo.setLogo(usInfo.getLogo());
        if (usInfo.getGradeValue() != null) {
            userPo.setGradevalue(usInfo.getGradeValue());
        } else {
            userPo.setGradevalue(0l);
        }
        if (usInfo.getBiValue() != null) {
            userPo.setJ_bivalue(usInfo.getBiValue());
        } else {
            userPo.setJ_bivalue(0l);
        }
        userPo.setJ_majia(StringUtil.nvl(usInfo.getMjname()));

        if (usInfo.getBirthday() != null) {
            userPo.setJ_birthday(usInfo.getBirthday().getTime());
        }
        String email = StringUtil.nvl(usInfo.getEmail());
        String qq = StringUtil.nvl(usInfo.getQq());

        userPo.setJ_email(email);
        userPo.setJ_qq(qq);

        // gps defaults to FALSE and takes whatever the server sends, if it sends anything. route
        // defaults to TRUE and changes only when the server sends exactly the FALSE id; for
        // example, a null or TRUE value both leave TRUE.
        String gps = BooleanConstances.FALSE.getId();
        String route = BooleanConstances.TRUE.getId();
        if (usInfo.getSwitchgps() != null) {
            gps = usInfo.getSwitchgps();
        }
        if (usInfo.getSwitchroute() != null && BooleanConstances.FALSE.getId().equals(usInfo.getSwitchroute())) {
            route = usInfo.getSwitchroute();
        }

        userPo.setSwitchgps(gps);
        userPo.setSwitchroute(route);

        userPo.setOpenfyid(usInfo.getFyid());
        userPo.setUsertoken(usInfo.getUsertoken());
        userPo.setErcodeurl(usInfo.getErcodelogo());
        userPo.setJ_reccode(usInfo.getIntroPersonTel());

        if (usInfo.getBwcount() != null) {
            userPo.setBwcount(usInfo.getBwcount());
        } else {
            userPo.setBwcount(0l);
        }
        if (usInfo.getFyunreadcount() != null) {
            userPo.setFyunreadcount(usInfo.getFyunreadcount());
        } else {
            userPo.setFyunreadcount(0l);
        }

        UserDao.getInstance().save(userPo);
    }

    /**
     * Sends a heartbeat with the user's location, device and push fields to usInfo#refreshHeart.
     * adddate is the send time in milliseconds, not a stored value. The method is synchronized on
     * the class, so two callers build and post their requests one after the other. A null po sends
     * nothing.
     */
    public synchronized static void syncUserDataToServer(Context context, UserPo po) {
        if (po != null) {
            RequestParams params = new RequestParams();
            params.put("id", po.getId());
            params.put("citycode", po.getCitycode());
            params.put("latlon", po.getLatlon());
            params.put("devicetype", po.getDevicetype());
            params.put("deviceid", po.getDeviceid());
            params.put("province", po.getProvince());
            params.put("city", po.getCity());
            params.put("distruct", po.getDistruct());
            params.put("address", po.getAddress());
            params.put("isroute", String.valueOf(po.getSwitchroute()));
            params.put("pushchannelid", po.getPushchannelid());
            params.put("pushuserid", po.getPushuserid());
            params.put("adddate", String.valueOf(System.currentTimeMillis()));

            HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                }

                @Override
                public void onFailure(Throwable error, String msg) {

                }
            };
            HttpAccess.postWidthNoBar(context,"usInfo#refreshHeart", params, callback);
        }
    }

    /**
     * Reports one alarm to push#userAlarm by user id, alarm id and add date. po must not be null,
     * since its getters are called before any check.
     */
    public static void pushUserAlarm(final Context context, final AlarmInfoPo po) {
        RequestParams params = new RequestParams();
        params.put("userid", po.getUserid());
        params.put("id", po.getId());
        params.put("adddate", StringUtil.nvl(po.getAdddate()));
        HttpAccess.RequestCallBack<String> callback = new HttpAccess.RequestCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                ReturnInfo info = GuiJsonUtil.jsonToJava(result, ReturnInfo.class);
                info.getMsg();
                info.isSuccess();
            }

            @Override
            public void onFailure(Throwable error, String msg) {
            }
        };
        HttpAccess.postWidthNoBar(context,"push#userAlarm", params, callback);
    }


    /**
     * Hands the list to BwBaseDao.syncDatas on a ThreadUtil worker, so the caller returns before
     * the database write. The list object itself is passed to the worker, so changes made to it
     * after this call can reach the write.
     */
    public static void syncBwDatas(Context context, final List<BwBase> lst) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                BwBaseDao.getInstance().syncDatas(lst);
            }
        });
    }
}
