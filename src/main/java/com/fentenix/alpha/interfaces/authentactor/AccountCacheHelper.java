/*
 * Keeps the account list in memory, loads it lazily from a JSON string in shared preferences, and
 * writes it back on each change. addOrUpdateAccount removes any entry with the same user id and
 * puts the new one first, so index 0 is the current account. getCurAccount reads only the
 * in-memory list. It returns null until getAcccountList or addOrUpdateAccount has loaded that
 * list, and again after destroy.
 */
package com.fentenix.alpha.interfaces.authentactor;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.alpha.interfaces.confighelper.PreferencesHelper;
import com.fentenix.alpha.interfaces.network.protocol.schemas.User_Schema;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登录账号缓存，最近登录的账号在前，保存在本机
 */
public class AccountCacheHelper {
    private static final String KEY_ACCOUNTS = "accounts";
    private static AccountCacheHelper instance;

    private final Gson gson = new Gson();
    private List<AccountBean> accounts;

    public static synchronized AccountCacheHelper getInstance() {
        if (instance == null) {
            instance = new AccountCacheHelper();
        }
        return instance;
    }

    /**
     * 获取登录账号列表
     */
    public List<AccountBean> getAcccountList(Context context) {
        // Loaded once; later calls return the same list object, so callers' changes to it reach
        // the cache but are not saved until the next addOrUpdateAccount.
        if (accounts == null) {
            String json = new PreferencesHelper(context).getString(KEY_ACCOUNTS, null);
            // A missing or empty stored value yields an empty list; the TypeToken keeps the
            // element type so Gson builds AccountBean objects.
            accounts = TextUtils.isEmpty(json) ? new ArrayList<AccountBean>()
                    : gson.<List<AccountBean>>fromJson(json, new TypeToken<List<AccountBean>>() {
                    }.getType());
        }
        return accounts;
    }

    /**
     * 记下支付服务返回的用户，作为当前账号
     */
    public void addOrUpdateAccount(Context context, User_Schema user) {
        List<AccountBean> list = getAcccountList(context);
        // Removes every entry with this id, duplicates included, so the account appears only once
        // after the insert.
        for (Iterator<AccountBean> it = list.iterator(); it.hasNext(); ) {
            if (TextUtils.equals(it.next().getUserID(), user.userID)) {
                it.remove();
            }
        }
        AccountBean bean = new AccountBean();
        bean.setLoginName(user.loginName);
        bean.setUserID(user.userID);
        bean.setLoginToken(user.token);
        bean.setVoucher(user.voucher);
        list.add(0, bean);
        // The whole list is saved each time, newest first.
        new PreferencesHelper(context).put(KEY_ACCOUNTS, gson.toJson(list));
    }

    public AccountBean getCurAccount() {
        return accounts == null || accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * Drops only the in-memory copy; the next getAcccountList reloads from preferences.
     */
    public void destroy() {
        accounts = null;
    }
}
