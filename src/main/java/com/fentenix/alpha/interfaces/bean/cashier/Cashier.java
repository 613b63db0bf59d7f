/*
 * Holds the state of one checkout as a process-wide singleton: the order and its fee items, the
 * pay types offered, the recharge types, and the account with its balance and bound bank cards.
 * Server data comes in through the notify methods, which replace the stored lists. Each time, the
 * pay types are filtered again so that only entries whose price from getFinalPay reaches their
 * Minpayfee are kept. Recharge types are kept only when PayConfigHelper returns a non-empty charge
 * list for them. That filter reads the selected fee, so notifyFeeInfo should run before
 * notifyPayTypeInfo for the check to see a real price. notifyClean or destroy drop the singleton,
 * and the next instance() call builds an empty one.
 */
package com.fentenix.alpha.interfaces.bean.cashier;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.alpha.util.BigDecimalUtil;
import com.fentenix.alpha.util.LogUtil;
import com.fentenix.alpha.util.StringUtil;
import com.fentenix.alpha.interfaces.bean.PayConfigHelper;
import com.fentenix.alpha.interfaces.confighelper.PreferencesHelper;
import com.fentenix.alpha.interfaces.network.protocol.response.PaySchemaBean;
import com.fentenix.alpha.interfaces.network.protocol.schemas.Account_Schema;
import com.fentenix.alpha.interfaces.network.protocol.schemas.Feeinfo_Schema;
import com.fentenix.alpha.interfaces.network.protocol.schemas.Order_Schema;
import com.fentenix.alpha.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.alpha.interfaces.network.protocol.schemas.Resource_Schema;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Cashier {
    public static final int CHARGE = 0;
    public static final int PAY = 1;
    public static final int ONECLICKPAY = 20;

    private static Cashier cashierInstance = null;
    /**
     * Bound bank cards parsed from the type 20 resource. Each account update replaces this list
     * rather than merging into it, and the getters treat an empty list the same as no cards.
     */
    private List cardBindBeans = new ArrayList();
    private List chargeTypeList;
    private Account_Schema accountSchema = new Account_Schema();
    private List feeinfoList;
    /**
     * Subset of paytypeList that passes filterByMinPayfee. It is rebuilt whenever the fee, the
     * account or the card list changes, and getPayType looks up entries only here.
     */
    private List filterPaytypeList;
    /**
     * Currently selected fee item. Both getFinalPay overloads read its Price, so until a fee is
     * set they fall into their error path.
     */
    private Feeinfo_Schema feeinfoSchema;
    /**
     * Balance taken from the type 10 resource. It is parsed as an int and then widened, so values
     * beyond the int range fail to parse.
     */
    private long balance;
    private Order_Schema orderSchema;
    private Paytype_Schema paytypeSchema;
    private boolean supportWallet = false;
    private List paytypeList;

    /**
     * filterPaytypeList starts as null, not empty, until a notify method or
     * getmFilterPaytypeSchema creates it.
     */
    public Cashier() {
        this.feeinfoList = new ArrayList();
        this.paytypeList = new ArrayList();
        this.filterPaytypeList = null;
        this.chargeTypeList = new ArrayList();
    }

    // Entries are separated by '&', each one being "bindid,bankname,cardtype,lastno[,ifentrustpay]"
    private ArrayList parseCardBindBeans(String resrcInfo) {
        ArrayList beans = new ArrayList();
        if (StringUtil.isEmpty(resrcInfo) || TextUtils.isEmpty(resrcInfo)) {
            return beans;
        }

        String[] entries;
        if ((entries = resrcInfo.split("&")) != null && entries.length != 0) {
            String[] entryArray;
            int count = (entryArray = entries).length;

            for (int index = 0; index < count; ++index) {
                resrcInfo = entryArray[index];

                // Each entry is parsed on its own, so a bad entry is skipped and does not stop the
                // others. An entry with fewer than four fields throws an index error and is
                // dropped. A fifth field that is not a number is dropped the same way.
                try {
                    String[] fields = resrcInfo.split(",");
                    PaySchemaBean bean;
                    (bean = new PaySchemaBean()).bindid = fields[0];
                    bean.bankname = fields[1];
                    bean.cardtype = fields[2];
                    bean.lastno = StringUtil.getLastNo(fields[3]);
                    // ifentrustpay is set only when there are exactly five fields. An entry with
                    // six or more fields is still added, with ifentrustpay left unset.
                    if (fields.length == 5) {
                        bean.ifentrustpay = Integer.valueOf(fields[4]);
                    }

                    beans.add(bean);
                } catch (Exception e) {
                }
            }
        }

        return beans;
    }

    /**
     * Returns a new list with the entries that PayConfigHelper knows charge amounts for. The input
     * list is only read through a read-only view. Null or empty input gives null, not an empty
     * list.
     */
    private List filterByChargeList(List paytypes) {
        if (paytypes != null && !paytypes.isEmpty()) {
            List readOnlyPaytypes = Collections.unmodifiableList(paytypes);
            ArrayList filtered = new ArrayList(readOnlyPaytypes.size());

            Paytype_Schema schema;
            List chargeList;
            for (Iterator iterator = readOnlyPaytypes.iterator(); iterator.hasNext(); ) {
                if ((schema = (Paytype_Schema) iterator.next()) != null && (chargeList = PayConfigHelper.getInstance().getChargeList(schema)) != null && chargeList.size() != 0) {
                    filtered.add(schema);
                }
            }

            return filtered;
        } else {
            return null;
        }
    }

    /**
     * Keeps each pay type whose final price, computed with that type's own Discount against the
     * current fee, is at least its Minpayfee. If no fee is selected, getFinalPay returns -1, so
     * only types with a Minpayfee of -1 or less pass. Null or empty input gives null.
     */
    private List filterByMinPayfee(List paytypes) {
        if (paytypes != null && !paytypes.isEmpty()) {
            List readOnlyPaytypes = Collections.unmodifiableList(paytypes);
            ArrayList filtered = new ArrayList(readOnlyPaytypes.size());

            Paytype_Schema schema;
            for (Iterator iterator = readOnlyPaytypes.iterator(); iterator.hasNext(); ) {
                if ((schema = (Paytype_Schema) iterator.next()) != null && this.getFinalPay(schema) >= schema.Minpayfee) {
                    filtered.add(schema);
                }
            }

            return filtered;
        } else {
            return null;
        }
    }

    /**
     * Synchronized on the class, like the creation block in instance(), so the two cannot
     * interleave.
     */
    public static synchronized void destroy() {
        cashierInstance = null;
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static Cashier instance() {
        if (cashierInstance == null) {
            synchronized (Cashier.class) {
                if (cashierInstance == null) {
                    cashierInstance = new Cashier();
                }
            }
        }

        return cashierInstance;
    }

    public void clearBankCardBind() {
        if (this.cardBindBeans != null) {
            this.cardBindBeans.clear();
        }

    }

    public String getAppName() {
        if (this.orderSchema == null) {
            return "";
        } else {
            return this.orderSchema.AppName;
        }
    }

    public long getBalance() {
        return this.balance;
    }

    /**
     * Returns the live list, so a caller that changes it changes the cashier's state. An empty
     * list comes back as null.
     */
    public List getCardBindBeans() {
        return this.cardBindBeans != null && !this.cardBindBeans.isEmpty() ? this.cardBindBeans : null;
    }

    /**
     * Returns the first recharge type with a matching PayType, or null. The reset to null after
     * each miss makes a search with no match return null rather than the last entry it looked at.
     */
    public Paytype_Schema getChargeType(int payType) {
        Paytype_Schema schema = null;
        Iterator iterator;
        if (this.chargeTypeList != null && (iterator = this.chargeTypeList.iterator()) != null) {
            while (iterator.hasNext()) {
                schema = (Paytype_Schema) iterator.next();
                if (schema.PayType == payType) {
                    break;
                }

                schema = null;
            }
        }

        return schema;
    }

    public List getChargeValueWith(Paytype_Schema schema) {
        return PayConfigHelper.getInstance().getChargeList(schema);
    }

    /**
     * An index outside 0 to size-1 gives null instead of throwing.
     */
    public PaySchemaBean getCurCardBind(int index) {
        if (this.cardBindBeans != null && !this.cardBindBeans.isEmpty()) {
            PaySchemaBean curCardModel = null;
            if (index >= 0 && index < this.cardBindBeans.size()) {
                curCardModel = (PaySchemaBean) this.cardBindBeans.get(index);
            }

            return curCardModel;
        } else {
            return null;
        }
    }

    /**
     * Uses the selected pay type. RechrRate is offset by 100 before it is passed, so a rate of 5
     * is passed as "105". Discount is passed, and the quotient divided by 100, only when Discount
     * is positive. A null pay type or any failure in the calculation gives -1.
     */
    public int getFinalChargePrice(int price) {
        int result = -1;
        try {
            if (this.paytypeSchema.Discount > 0) {
                result = BigDecimalUtil.calculatePrice(String.valueOf(price), "1", "" + (this.paytypeSchema.RechrRate + 100), "" + this.paytypeSchema.Discount).divide(new BigDecimal("100")).intValue();
            } else {
                result = BigDecimalUtil.calculatePrice(String.valueOf(price), "1", "" + (this.paytypeSchema.RechrRate + 100)).intValue();
            }

            // intValue truncates, so a small positive result such as 0.7 would become 0. It is
            // raised to 1 so that a charge is never free.
            if (result == 0) {
                result = 1;
            }
        } catch (Exception e) {
            result = -1;
        }

        return result;
    }

    public int getFinalPay() {
        return this.getFinalPay(this.paytypeSchema);
    }

    /**
     * Result is the fee price combined with the schema's Discount, divided by 100 and truncated. A
     * zero is raised to 1. A null fee, a null schema or any calculation error gives -1, which
     * callers can tell apart from a valid price.
     */
    public int getFinalPay(Paytype_Schema schema) {
        int result = 1;

        try {
            BigDecimal finalPay = BigDecimalUtil.calculatePrice(String.valueOf(this.feeinfoSchema.Price), "1", "" + schema.Discount).divide(new BigDecimal("100"));
            result = finalPay.intValue();
            if (result == 0) {
                result = 1;
            }
        } catch (Exception e) {
            result = -1;
        }

        return result;
    }

    public String getLoginName() {
        if (this.accountSchema == null) {
            return "";
        } else {
            return this.accountSchema.LoginName;
        }
    }

    public int getNoPwdLimit() {
        return this.accountSchema.NoPwdLimit;
    }

    /**
     * Same first-match search as getChargeType, but over the filtered pay types. A type that was
     * filtered out for its minimum fee is therefore not found.
     */
    public Paytype_Schema getPayType(int payType) {
        Paytype_Schema schema = null;
        Iterator iterator;
        if (this.filterPaytypeList != null && (iterator = this.filterPaytypeList.iterator()) != null) {
            while (iterator.hasNext()) {
                schema = (Paytype_Schema) iterator.next();
                if (schema.PayType == payType) {
                    break;
                }

                schema = null;
            }
        }

        return schema;
    }

    public String getTransID() {
        if (this.orderSchema == null) {
            return "";
        } else {
            return this.orderSchema.TransID;
        }
    }

    public String getUserType() {
        return this.accountSchema.AccountType;
    }

    public String getWaresName() {
        if (this.orderSchema == null) {
            return "";
        } else {
            return this.orderSchema.WaresName;
        }
    }

    public List getmChargetypeSchema() {
        return this.chargeTypeList;
    }

    /**
     * Creates an empty fee item when none is set, so this getter never returns null. After that,
     * getFinalPay computes with the blank item instead of returning -1.
     */
    public Feeinfo_Schema getmCurrFeeinfoSchema() {
        if (this.feeinfoSchema == null) {
            this.feeinfoSchema = new Feeinfo_Schema();
        }

        return this.feeinfoSchema;
    }

    public Paytype_Schema getmCurrPaytypeSchema() {
        return this.paytypeSchema;
    }

    /**
     * The next three getters recreate their list lazily, because notifyClean and the filters can
     * leave these fields null.
     */
    public List getmFeeinfoSchema() {
        if (this.feeinfoList == null) {
            this.feeinfoList = new ArrayList();
        }

        return this.feeinfoList;
    }

    public List getmFilterPaytypeSchema() {
        if (this.filterPaytypeList == null) {
            this.filterPaytypeList = new ArrayList();
        }

        return this.filterPaytypeList;
    }

    public List getmPaytypeSchema() {
        if (this.paytypeList == null) {
            this.paytypeList = new ArrayList();
        }

        return this.paytypeList;
    }

    public boolean isBankCardBind() {
        return this.cardBindBeans != null && !this.cardBindBeans.isEmpty();
    }

    public boolean isSupportWallet() {
        return this.supportWallet;
    }

    /**
     * Replaces the recharge types with the given array and then keeps only those that have charge
     * amounts. A null or empty array, or one where nothing passes the filter, leaves the field
     * null.
     */
    public void nofityChargeTypeInfo(Paytype_Schema[] schemas) {
        if (this.chargeTypeList != null) {
            this.chargeTypeList.clear();
        } else {
            this.chargeTypeList = new ArrayList();
        }

        if (schemas != null) {
            for (int index = 0; index < schemas.length; ++index) {
                this.chargeTypeList.add(schemas[index]);
            }
        }

        this.chargeTypeList = this.filterByChargeList(this.chargeTypeList);
    }

    /**
     * Copies the account fields into the existing account object instead of keeping the caller's
     * object. RechrTypeList is copied only when present, so a null value does not erase the
     * previous list.
     */
    public void notifyAccountChanged(Account_Schema schema) {
        if (schema != null) {
            this.accountSchema.LoginName = schema.LoginName;
            this.accountSchema.AccountID = schema.AccountID;
            this.accountSchema.ResrcList = schema.ResrcList;
            this.accountSchema.NoPwdLimit = schema.NoPwdLimit;
            this.accountSchema.AccountType = schema.AccountType;
            this.accountSchema.AStatus = schema.AStatus;
            this.accountSchema.tips = schema.tips;
            // Stores the no-password limit as a string in the shared pay configuration, next to
            // the copy kept in accountSchema.
            PayConfigHelper.getInstance().put("no_pwd", "" + schema.NoPwdLimit);
            if (schema.RechrTypeList != null) {
                this.accountSchema.RechrTypeList = schema.RechrTypeList;
            }

            try {
                int index;
                // Cards are cleared before the resources are scanned, so an account without a type
                // 20 resource ends up with no cards.
                if (this.cardBindBeans != null) {
                    this.cardBindBeans.clear();
                }

                // Resource type 10 carries the balance, type 20 the bound bank cards
                for (index = 0; index < this.accountSchema.ResrcList.length; ++index) {
                    if (schema.ResrcList[index].ResrcType == 10) {
                        // A failed parse here ends the whole loop through the catch. A type 20
                        // entry that comes after a bad balance is then not read, and the cards
                        // stay cleared.
                        this.balance = (long) Integer.parseInt(this.accountSchema.ResrcList[index].ResrcInfo);
                    }

                    if (this.accountSchema.ResrcList[index].ResrcType == 20) {
                        this.cardBindBeans = this.parseCardBindBeans(this.accountSchema.ResrcList[index].ResrcInfo);
                    }
                }
            } catch (NumberFormatException e) {
            }

            // Pay types are filtered again because the account change can affect which of them
            // pass.
            this.filterPaytypeList = this.filterByMinPayfee(this.paytypeList);
        }
    }

    /**
     * Variant used when only the resource list is pushed. It does the same balance and card scan
     * as the account overload.
     */
    public void notifyAccountChanged(Resource_Schema[] schemas) {
        if (this.cardBindBeans != null) {
            this.cardBindBeans.clear();
        }

        // With a null or empty array the cards are still cleared, but the balance, the stored
        // resources and the filtered pay types are left as they were.
        if (schemas != null && schemas.length != 0) {
            if (this.accountSchema == null) {
                this.accountSchema = new Account_Schema();
            }

            this.accountSchema.ResrcList = schemas;

            try {
                int index;
                if (this.cardBindBeans != null) {
                    this.cardBindBeans.clear();
                }

                for (index = 0; index < this.accountSchema.ResrcList.length; ++index) {
                    if (this.accountSchema.ResrcList[index].ResrcType == 10) {
                        this.balance = (long) Integer.parseInt(this.accountSchema.ResrcList[index].ResrcInfo);
                    }

                    if (this.accountSchema.ResrcList[index].ResrcType == 20) {
                        this.cardBindBeans = this.parseCardBindBeans(this.accountSchema.ResrcList[index].ResrcInfo);
                    }
                }
            } catch (NumberFormatException e) {
            }

            this.filterPaytypeList = this.filterByMinPayfee(this.paytypeList);
        }
    }

    /**
     * Removes each listed bind id from the bound cards, then filters both the pay types and the
     * recharge types again. Nothing happens if no ids are given or no cards are bound.
     */
    public void notifyAccountChangedCardBind(String[] bindIds) {
        if (bindIds != null && bindIds.length != 0) {
            if (this.cardBindBeans != null && !this.cardBindBeans.isEmpty()) {
                int size = this.cardBindBeans.size();
                // If two cards share a bind id, the later card replaces the earlier one in this
                // map, so only that card is removed.
                Map beansByBindId = new HashMap(this.cardBindBeans.size());

                for (int index = 0; index < size; ++index) {
                    PaySchemaBean bean;
                    if ((bean = (PaySchemaBean) this.cardBindBeans.get(index)) != null && !TextUtils.isEmpty(bean.bindid)) {
                        beansByBindId.put(bean.bindid, bean);
                    }
                }

                try {
                    String[] bindIdArray;
                    int count = (bindIdArray = bindIds).length;

                    for (int index = 0; index < count; ++index) {
                        String bindId;
                        if (!TextUtils.isEmpty(bindId = bindIdArray[index])) {
                            // An id that is not in the map looks up null, and removing null just
                            // returns false.
                            this.cardBindBeans.remove(beansByBindId.get(bindId));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error("Cashies", e.getLocalizedMessage());
                }

                // The filtered lists are rebuilt even when no card matched.
                this.filterPaytypeList = this.filterByMinPayfee(this.paytypeList);
                this.chargeTypeList = this.filterByChargeList(this.chargeTypeList);
            }
        }
    }

    /**
     * Nulls the lists and the account, and detaches the singleton so that instance() creates a
     * fresh cashier. This object keeps its orderSchema, feeinfoSchema and paytypeSchema.
     */
    public void notifyClean() {
        this.feeinfoList.clear();
        this.feeinfoList = null;
        this.paytypeList.clear();
        this.paytypeList = null;
        if (this.chargeTypeList != null) {
            this.chargeTypeList.clear();
        }
        this.chargeTypeList = null;
        this.accountSchema = null;
        cashierInstance = null;
    }

    /**
     * Stores the order, even when it is null, and makes its single fee item both the only entry in
     * the list and the selected fee. When the order has no fee item, the previously selected fee
     * is kept.
     */
    public void notifyFeeInfo(Order_Schema order) {
        if (this.feeinfoList != null) {
            this.feeinfoList.clear();
        }

        this.orderSchema = order;
        if (order != null && order.Feeinfo != null) {
            this.feeinfoList.add(order.Feeinfo);
        }

        if (this.feeinfoList != null && !this.feeinfoList.isEmpty()) {
            this.feeinfoSchema = (Feeinfo_Schema) this.feeinfoList.get(0);
        }

    }

    /**
     * Selects the fee at the given index and filters the pay types against it. A bad index is
     * logged and changes nothing, because get throws before either assignment.
     */
    public void notifyFeeSelectChanged(int index) {
        try {
            this.feeinfoSchema = (Feeinfo_Schema) this.feeinfoList.get(index);
            this.filterPaytypeList = this.filterByMinPayfee(this.paytypeList);
        } catch (Exception e) {
            LogUtil.error("Cashier", "notifyFeeSelectChanged error, e=" + e.getLocalizedMessage());
        }

    }

    /**
     * Expects a non-null order. The previous pay types and the filtered list are cleared before
     * the new ones are added.
     */
    public void notifyPayTypeInfo(Order_Schema order) {
        if (this.filterPaytypeList != null) {
            this.filterPaytypeList.clear();
        } else {
            this.filterPaytypeList = new ArrayList();
        }

        if (this.paytypeList != null) {
            this.paytypeList.clear();
        } else {
            this.paytypeList = new ArrayList();
        }

        if (order.PaytypeList != null) {
            for (int index = 0; index < order.PaytypeList.length; ++index) {
                Paytype_Schema schema = order.PaytypeList[index];
                this.paytypeList.add(schema);
            }
        }

        // The first offered type becomes the default selection. When the order offers none, the
        // earlier selection is kept.
        if (this.paytypeList != null && !this.paytypeList.isEmpty()) {
            this.paytypeSchema = (Paytype_Schema) this.paytypeList.get(0);
        }

        this.supportWallet = false;
        // Filtering reads the selected fee, so the outcome depends on notifyFeeInfo having already
        // run.
        this.filterPaytypeList = this.filterByMinPayfee(this.paytypeList);
        if (this.filterPaytypeList != null) {
            Iterator iterator;
            if ((iterator = this.filterPaytypeList.iterator()) != null) {
                while (iterator.hasNext()) {
                    Paytype_Schema filtered = (Paytype_Schema) iterator.next();
                    // Swaps the default for the filtered entry with the same PayType, which
                    // returns on the first match. If the default did not pass the filter, the
                    // unfiltered first entry stays selected.
                    if (filtered.PayType == this.paytypeSchema.PayType) {
                        this.paytypeSchema = filtered;
                        return;
                    }
                }
            }
        }

    }

    /**
     * The schema is not checked against the filtered list. The price methods read it directly.
     */
    public void notifyPayTypeSelChanged(Paytype_Schema schema) {
        this.paytypeSchema = schema;
    }

    /**
     * Saves the PayType of the given schema through PreferencesHelper, so it needs a non-null
     * schema and context.
     */
    public void updateLastPayType(Context context, Paytype_Schema schema) {
        (new PreferencesHelper(context)).put("last_pety_type_key", schema.PayType);
    }
}
