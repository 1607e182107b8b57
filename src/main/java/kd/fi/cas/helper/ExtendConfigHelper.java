/*
 * Reads switches and values kept as enabled records of the cas_extend_config entity, each found by
 * its number. Every query goes through getExtendConfig, which filters on the key and on enable
 * equal to "1" and returns only the configvalue field. The typed readers build on it and fall back
 * to a default when no enabled record exists: false for flags, an empty string or set for lists,
 * and 100 for the batch size. The public String constants are the keys callers pass in. No state
 * is held between calls, so each reader queries again.
 */
package kd.fi.cas.helper;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.fi.cas.util.EmptyUtil;
import kd.fi.cas.util.StringUtils;
import kd.sdk.annotation.SdkDeprecated;

/**
 * Description: 基础设置-系统扩展
 */
@SuppressWarnings("unchecked")
public class ExtendConfigHelper {
    /**
     * 付款单核销创建日志信息
     * 配置值为true时，创建日志；否则不创建
     */
    public static final String CONFIG_WRITEBACK_PAY = "fi.cas.writeback.payconsumer";
    /**
     * 是否启用互联网CA
     * 配置值为true时，启用；否则不启用
     * 太阿单点登录控制
     */
    public static final String CONFIG_PASSCA = "fi.cas.pass.ca";
    /**
     * 取消选择规则-老规则
     */
    public static final String CONFIG_FILTER_CLAIMBILL = "fi.cas.filter.claimbill";
    /**
     * 取消选择规则-新规则
     */
    public static final String CONFIG_FILTER_CLAIMBILL_V2 = "fi.cas.filter.claimbill.v2";
    /**
     * 收款单选择认领单取消选择规则[为“走审核区”是走系统统一默认过滤条件]
     */
    public static final String CONFIG_FILTER_RECBILL = "fi.cas.filter.recbill";
    /**
     * 是否初始化余额
     * 配置值为true时，只设置期初或本币期初时走初始化流程；否则启用日记账之前每个日记账要正数调账
     */
    public static final String CONFIG_INIT_ONLYSET = "fi.cas.init.onlyset";
    /**
     * 使用余额档案
     */
    public static final String CONFIG_BALANCE_MODEL = "fi.cas.model.balance";
    /**
     * 不记日记账的结算方式
     */
    public static final String CONFIG_JOURNAL_NOBOOK = "fi.cas.journal.nobook";
    /**
     * 跨主数据中心账户是否跳过启用校验配置
     */
    public static final String CONFIG_SKIP_ENABLE_DATA_CHECK = "fi.cas.agent.basedata.enable.skip";
    /**
     * 跨主数据中心账户是否跳过启用校验配置--新版配置，替代{@link #CONFIG_SKIP_ENABLE_DATA_CHECK} 配置
     */
    public static final String SKIP_CHECK_SOURCETYPE_KEY = "fi.cas.basedata.enable.skip.sourcetype";

    /**
     * 检查结果显示时间配置
     */
    public static final String CONFIG_CHECKRESULT_OUTTIME = "CheckResultOutTime";
    /**
     * 取消认领信息推送PMS配置
     */
    public static final String CONFIG_CANCELCLAIM_MSGNOTICE = "tmc.bei.cancelclaim.msgnotice";
    /**
     * 付款单是否过滤收款单位银行信息设置
     */
    public static final String CONFIG_FILTER_PAYBILL_PAYEEBANKINFO = "fi.cas.filter.paybill.payeebankinfo";

    /**
     * 认领单部分确认金额为银行余额时，付款单收款单中部分确认金额为认领给出金额配置
     */
    public static final String CONFIG_CLAIM_CONFIRM_CONSISTENT = "fi.cas.claim.part.confirm.consistent";
    /**
     * 协同项目取消授权配置
     */
    public static final String FI_CAS_XNYOS_LICENSE ="fi.cas.Xnyos.License";

    /**
     * 日记账配置-流水账户过账后期初余额或事务处理是否有归档数据
     */
    public static final String FI_CAS_JOURNAL_HAVE_BALANCE_OR_TRANS_ARCHIVE ="fi.cas.journal.have.balance.or.trans.archive";

    /**
     * 凭证请求参考日记账，不阻断提示是否已记账判断，默认阻断，即该项不启用
     */
    public static final String CONFIG_VOUCHER_BOOK_NOT_RETURN_VALIDATE_MSG = "fi.cas.voucher.not.return.validate.msg";

    /**
     * 对账范围缓存超时时间配置,单位:秒
     */
    public static final String CONFIG_RECONCILIATION_CACHE_DATASET_TIMEOUT = "fi.cas.reconciliation.cache.dataset.timeout";


    /**
     * 全局表单查询类型数据权限表单白名单配置,如果配置了白名单则只有配置表单生一个全局表单查询类型的单据数据权限
     */
    public static final String CONFIG_CT_OPAPI_FORM_WHITELIST = "fi.cas.ctopapi.form.whitelist";

    /**
     * 日记账批量保存
     */
    public static final String CONFIG_JOURNAL_SAVE_BATCHSIZE = "fi.cas.journal.save.batchsize";
    /**
     * Used when the batch-size key is missing, empty, not an integer, or not positive.
     */
    public static final int DEFAULT_JOURNAL_SAVE_BATCHSIZE = 100;
    /**
     * Upper bound: a configured batch size above this is cut down to it.
     */
    public static final int MAX_JOURNAL_SAVE_BATCHSIZE = 1000;

    /**
     * Returns null when no record with this number is enabled, and every reader below treats null
     * as "not configured". Only configvalue is loaded, so other fields of the returned object are
     * not available to callers.
     */
    public static DynamicObject getExtendConfig(String key){
        QFilter number = new QFilter("number","=",key);
        // Disabled records are filtered out here, so turning a record off acts exactly like
        // deleting it.
        QFilter enable = new QFilter("enable","=","1");
        return BusinessDataServiceHelper.loadSingleFromCache(
                "cas_extend_config", "configvalue", new QFilter[]{number,enable});
    }

    public static String getExtendConfigValue(String key) {
        DynamicObject config = getExtendConfig(key);
        // A missing record becomes an empty string, so callers cannot tell "absent" from "present
        // but empty".
        return config != null ? config.getString("configvalue") : "";
    }

    public static String getOrDefaultValue(String key,String defaultValue){
        DynamicObject config = getExtendConfig(key);
        return config != null ? config.getString("configvalue") : defaultValue;
    }

    /**
     * Only the exact lowercase text "true" counts as on; "TRUE", " true" or "1" all read as off.
     */
    public static boolean isEnableByExtendConfig(String key) {
        DynamicObject config = getExtendConfig(key);
        return config != null && "true".equals(config.getString("configvalue"));
    }

    /**
     * CA单点登录
     */
    public static boolean isPassCa() {
        DynamicObject config = getExtendConfig(ExtendConfigHelper.CONFIG_PASSCA);
        return config != null && "true".equals(config.getString("configvalue"));
    }

    /**
     * 是否使用余额档案
     */
    public static boolean useBalanceModel() {
        DynamicObject config = getExtendConfig(CONFIG_BALANCE_MODEL);
        return config != null && "true".equals(config.getString("configvalue"));
    }

    /**
     * 该配置项已不推荐使用
     */
    @SdkDeprecated
    public static boolean isInitOnlySet() {
        DynamicObject config = getExtendConfig(CONFIG_INIT_ONLYSET);
        return config != null && "true".equals(config.getString("configvalue"));
    }


    /**
     * 该结算方式是否记日记账
     */
    public static boolean bookBySettleType(String settleType) {
        // Starts empty so that, with no record or an empty value, every settlement type is booked.
        Set<String> configSet = new HashSet<>(10);
        DynamicObject config = getExtendConfig(CONFIG_JOURNAL_NOBOOK);
        if (config != null && StringUtils.isNotEmpty(config.getString("configvalue"))) {
            // The value is read as a JSON list of settlement types. For example, ["cash","draft"]
            // makes bookBySettleType("cash") return false and bookBySettleType("wire") return
            // true.
            configSet = JSON.parseObject(config.getString("configvalue"), Set.class);
        }
        return !configSet.contains(settleType);
    }

    /**
     * Reads the same key as bookBySettleType and expects the same JSON array. It returns a fresh
     * mutable set each call, empty when the record is absent or its value is empty.
     */
    public static Set<String> getNotBookSettleTypeSet(){
        DynamicObject config = getExtendConfig(CONFIG_JOURNAL_NOBOOK);
        if(config != null) {
            String configvalue = config.getString("configvalue");
            if(StringUtils.isNotEmpty(configvalue)) {
                return new HashSet<>(JSON.parseArray(configvalue, String.class));
            }
        }
        return new HashSet<>(0);
    }

    /**
     * 是否跳过启用校验配置，默认否
     * 为true时，跳过参数启用校验，否则不跳过， 跨主数据中心账户数据校验用
     */
    public static boolean skipEnableDataCheck() {
        DynamicObject config = getExtendConfig(ExtendConfigHelper.CONFIG_SKIP_ENABLE_DATA_CHECK);
        return config != null && "true".equals(config.getString("configvalue"));
    }


    /**
     * 部分确认金额与指定金额一致
     * <p>
     * 为true时，认领部分确认金额为认领给出金额时，付款单收款单部分确认金额与认领给出金额一致
     * </p>
     */
    public static boolean claimConfirmConsistent() {
        DynamicObject config = getExtendConfig(ExtendConfigHelper.CONFIG_CLAIM_CONFIRM_CONSISTENT);
        return config != null && "true".equals(config.getString("configvalue"));
    }

    /**
     * The value is a comma-separated list of entity names. For "cas_journal,cas_balance", the call
     * with "cas_balance" returns true. Pieces are not trimmed, so with "cas_journal, cas_balance"
     * the second piece is " cas_balance" and no longer matches.
     */
    public static boolean isJournalHaveBalanceOrTransArchive(String entityName){
        DynamicObject config = ExtendConfigHelper.getExtendConfig(ExtendConfigHelper.FI_CAS_JOURNAL_HAVE_BALANCE_OR_TRANS_ARCHIVE);
        if (EmptyUtil.isNoEmpty(config) && EmptyUtil.isNoEmpty(config.getString("configvalue"))) {
            String[] configValues = config.getString("configvalue").split(",");
            for (String val:configValues) {
                if (StringUtils.equals(val,entityName)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 未配置 enable_nomatch_acc 时返回true
     */
    public static boolean isEnableNoMatchAcc(){
        // The key is written out here rather than held in a constant, and the query repeats
        // getExtendConfig's filters.
        QFilter number = new QFilter("number","=","enable_nomatch_acc");
        QFilter enable = new QFilter("enable","=","1");
        DynamicObject config = BusinessDataServiceHelper.loadSingleFromCache(
                "cas_extend_config", "configvalue", new QFilter[]{number, enable});
        // The value is never read: any enabled enable_nomatch_acc record, whatever its
        // configvalue, makes this return false.
        return config == null;
    }

    /**
     * 是否发送取消认领信息到pms
     */
    public static boolean shouldSendCancelClaimMsg(){
        DynamicObject extendConfig = getExtendConfig(CONFIG_CANCELCLAIM_MSGNOTICE);
        return extendConfig != null && "true".equals(extendConfig.getString("configvalue"));
    }

    public static boolean isReturnVoucherBookMsg(){
        // Inverted flag: with no record the message is returned (true). Only a configvalue of
        // "true" suppresses it.
        return !isEnableByExtendConfig(ExtendConfigHelper.CONFIG_VOUCHER_BOOK_NOT_RETURN_VALIDATE_MSG);
    }

    /**
     * 日记账生成批量大小
     */
    public static int getJournalSaveBatchSize() {
        String value = getExtendConfigValue(CONFIG_JOURNAL_SAVE_BATCHSIZE);
        // A missing record reaches here as "" through getExtendConfigValue, so it also gets the
        // default.
        if (!StringUtils.isNotEmpty(value)) {
            return DEFAULT_JOURNAL_SAVE_BATCHSIZE;
        }
        try {
            // Surrounding spaces are allowed, so " 20 " gives 20. Text such as "abc" or "1.5"
            // throws and falls to the catch below.
            int size = Integer.parseInt(value.trim());
            // Zero and negatives are rejected: "0" or "-3" yields 100.
            if (size <= 0) {
                return DEFAULT_JOURNAL_SAVE_BATCHSIZE;
            }
            // Caps the size: "250" stays 250, while "5000" becomes 1000.
            return Math.min(size, MAX_JOURNAL_SAVE_BATCHSIZE);
        } catch (NumberFormatException e) {
            return DEFAULT_JOURNAL_SAVE_BATCHSIZE;
        }
    }

    /**
     * 全局表单查询类型数据权限表单白名单,如果配置了白名单,则只有配置表单生成全局表单查询类型的单据数据权
     *
     * @return Set<String>
     */
    public static Set<String> getCtOpApiFormWhiteList() {
        DynamicObject config = getExtendConfig(CONFIG_CT_OPAPI_FORM_WHITELIST);
        // An empty result means no whitelist is configured. It is immutable, so callers must not
        // add to it.
        if (config == null || !StringUtils.isNotEmpty(config.getString("configvalue"))) {
            return Collections.emptySet();
        }
        String configValue = config.getString("configvalue");
        // Splits on commas, trims each piece and drops empty ones, so "a, b,,c" becomes {a, b, c}
        // and duplicates collapse.
        return Arrays.stream(configValue.split(","))
                .map(String::trim)
                .filter(StringUtils::isNotEmpty)
                .collect(Collectors.toSet());
    }

}
