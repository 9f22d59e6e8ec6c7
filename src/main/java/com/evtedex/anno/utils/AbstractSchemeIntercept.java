/*
 * Maps scheme strings to activity classes and starts the mapped activity when a scheme is
 * dispatched. The constructor first builds the prefix regex and then registers every scheme
 * constant. registerScheme expands each registration into one map entry per prefix from
 * BbEnv.getSchemes(), so one constant answers to several scheme prefixes. interceptScheme looks up
 * the exact incoming string, builds an explicit Intent from the optional extras, flags, data and
 * map values, and starts it. Subclass constructors run after this one, so their registerScheme
 * calls for the same key replace the classes stored here.
 */
package com.evtedex.anno.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.telbenex.smart.activity.HySmartAccountActivity;
import com.telbenex.smart.activity.PortfolioIncomeActivity;
import com.telbenex.smart.activity.style.ConflictPersonalInfoActivity;
import com.telbenex.smart.activity.style.ConflictPersonalInfoChangeStyleActivity;
import com.telbenex.smart.activity.style.ConflictRiskStyleActivity;
import com.telbenex.smart.activity.style.InvestmentStylePreviewActivity;
import com.telbenex.smart.activity.style.InvestmentStyleSaveActivity;
import com.telbenex.useraccount.account.activity.CallActivity;
import com.telbenex.useraccount.account.activity.ConfirmAuthActivity;
import com.telbenex.useraccount.account.activity.MarginIntroduceActivity;
import com.telbenex.useraccount.account.activity.MyPositionsActivity;
import com.telbenex.useraccount.account.activity.MyTradeRecordActivity;
import com.telbenex.useraccount.account.activity.PositionDetailOptionActivity;
import com.telbenex.useraccount.account.activity.PositionDetailOptionMultilegActivity;
import com.telbenex.useraccount.account.activity.PositionDetailStockActivity;
import com.telbenex.useraccount.account.activity.SearchActivity;
import com.telbenex.useraccount.account.activity.WelfareActivity;
import com.telbenex.useraccount.account.activity.option.OptionOpenAgreementActivity;
import com.telbenex.useraccount.account.activity.option.OptionTestActivity;
import com.telbenex.useraccount.account.help.HelpCenterActivity;
import com.telbenex.useraccount.activity.UpdateUserAgreementActivity;
import com.telbenex.useraccount.activity.message.MessageDetailActivity;
import com.telbenex.useraccount.activity.set.AccountSetActivity;
import com.telbenex.useraccount.activity.set.ThirdAuthManagerActivity;
import com.telbenex.useraccount.activity.set.W8benPdfActivity;
import com.telbenex.useraccount.activity.set.W8benUpdateNoticeActivity;
import com.telbenex.userset.activity.RegisterSucessCNActivity;
import com.telbenex.userset.activity.login.ChangeEmailActivity;
import com.telbenex.userset.activity.login.ChangeMobileActivity;
import com.telbenex.userset.activity.login.LoginActivity;
import com.telbenex.userset.activity.login.NewPwdInputActivity;
import com.telbenex.userset.activity.login.OldPWDActivity;
import com.telbenex.userset.activity.login.RegisterActivity;
import com.telbenex.userset.activity.login.VerifyPwdEmallActivity;
import com.telbenex.ustrade.activity.option.OptionActivity;
import com.telbenex.ustrade.activity.option.OptionBuyConfirmActivity;
import com.telbenex.ustrade.activity.option.OptionDetailActivity;
import com.telbenex.ustrade.activity.order.TradeMultiOptionActivity;
import com.telbenex.ustrade.activity.order.TradeOptionActivity;
import com.telbenex.ustrade.activity.order.TradeStockActivity;
import com.evtedex.anno.activity.MainActivity;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.activitys.DxFeedIntroductionActivity;
import com.evtedex.commonlib.activitys.MultiOrderCopyPreviewActivity;
import com.evtedex.commonlib.activitys.TrojanActivity;
import com.evtedex.commonlib.flow.verify.withdrawal.WithdrawalVerifyActivity;
import com.evtedex.commonlib.pdf.PdfActivity;
import com.evtedex.commonlib.scheme.SchemeDispatcher;
import com.evtedex.commonlib.share.activity.ShareContainerActivity;
import com.evtedex.commonlib.share.activity.ShareReportActivity;
import com.evtedex.commonlib.share.activity.ShareShotActivity;
import com.evtedex.commonlib.share.activity.ShareStockActivity;
import com.evtedex.hybridflutter.HyFlutterActivity;
import com.evtedex.hybridflutter.HyFlutterDisableSideSlipActivity;
import com.evtedex.lib.hybrid.activity.HyContentActivity;
import com.evtedex.lib.push.activity.AppActionActivity;
import com.evtedex.login.activity.AppStartActivity;
import com.evtedex.login.activity.GuideActivity;
import com.evtedex.market.activity.EtfDetailActivity;
import com.evtedex.market.activity.market.ClientDetailsActivity;
import com.evtedex.market.activity.market.DetailsAttentionActivity;
import com.evtedex.market.activity.market.OptionDetailsActivity;
import com.evtedex.market.activity.option.OptionListActivity;
import com.evtedex.market.activity.ranking.MarketMainActivity;
import com.evtedex.open.activity.AddressUpdateActivity;
import com.evtedex.open.activity.IdentityUpdateActivity;
import com.evtedex.open.activity.NonProfessionalAgreementActivity;
import com.evtedex.open.activity.OpenAgreementActivity;
import com.evtedex.open.activity.OpenRequestActivity;
import com.evtedex.open.activity.confirm.AccountPersonalInfoPreviewActivity;
import com.evtedex.open.activity.risk.InvestRiskResurveyActivity;
import com.evtedex.open.activity.sign.SignatureActivity;
import com.evtedex.open.activity.sign.WithdrawalSignatureActivity;
import com.evtedex.open.activity.upload.CustomCameraActivity;
import com.evtedex.transfer.activity.TransferGuideActivity;
import com.evtedex.transfer.activity.amount.NewTransferAchAmountActivity;
import com.evtedex.transfer.activity.amount.TransferRtpDepositActivity;
import com.evtedex.transfer.activity.begin.AchRequestInfoActivity;
import com.evtedex.transfer.activity.begin.TransferActivity;
import com.evtedex.transfer.activity.bind.ManuallyBindAchActivity;
import com.evtedex.transfer.activity.unbind.UnBindAchCheckActivity;
import com.evtedex.transfer.activity.wire.WithdrawSelectCountryActivity;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用的跳转拦截器
 */
abstract class AbstractSchemeIntercept implements SchemeDispatcher.SchemeIntercept {
    /**
     * Holds every expanded scheme key with its target activity class; registerScheme fills it, and
     * interceptScheme and getInterceptMap read it. A key registered twice keeps the last class,
     * since HashMap.put replaces the earlier value. The 100 is only an initial capacity, not a
     * limit.
     */
    protected Map<String, Class> mMap = new HashMap<>(100);
    /**
     * 需要替换的Scheme 表达式
     */
    protected String replaceSchemeRegex;

    /**
     * 构造函数里面注册所有Scheme
     */
    public AbstractSchemeIntercept() {
        // Must be set before the first registerScheme call, because registerScheme passes it to
        // replaceFirst. The leading ^ anchors the match, so the main scheme is swapped only where
        // it starts a key. The main scheme text is read as a regular expression, not as a literal.
        replaceSchemeRegex = "^" + BbEnv.getMainScheme();
        // 主引导页
        registerScheme(SchemeDispatcher.APP_MAIN, MainActivity.class);
        // 特洛伊
        registerScheme(SchemeDispatcher.ACTIVITY_TROJAN, TrojanActivity.class);
        // 更改地址
        registerScheme(SchemeDispatcher.APP_CHANGEADDRESS, AddressUpdateActivity.class);
        // 更改证件号码
        registerScheme(SchemeDispatcher.APP_UPDATECARD, IdentityUpdateActivity.class);
        // 帮助中心
        registerScheme(SchemeDispatcher.APP_HELP_CENTER, HelpCenterActivity.class);
        // 股票详情模块
        registerScheme(SchemeDispatcher.MARTKET_STOCKDETAIL, DetailsAttentionActivity.class);
        // Dx Feed简介页
        registerScheme(SchemeDispatcher.MARKET_DX_FEED_INTRODUCTION, DxFeedIntroductionActivity.class);
        // 期权详情 ,含BBg 模块的列表页
        registerScheme(SchemeDispatcher.MARKET_OPTION_DETAIL, OptionDetailsActivity.class);
        // ETF 详情模块
        registerScheme(SchemeDispatcher.MARTKET_ETFDETAIL, EtfDetailActivity.class);
        // 行情页: 板块与涨跌榜
        registerScheme(SchemeDispatcher.MARKET_MAIN, MarketMainActivity.class);
        // 生成分享图片
        registerScheme(SchemeDispatcher.APP_SHARE_PIC, ShareShotActivity.class);
        // 股票卡片
        registerScheme(SchemeDispatcher.APP_SHARE_STOCK_PIC, ShareStockActivity.class);
        // 研报卡片
        registerScheme(SchemeDispatcher.APP_SHARE_REPORT_PIC, ShareReportActivity.class);
        // 分享内容
        registerScheme(SchemeDispatcher.APP_SHARE_CONTENT, ShareContainerActivity.class);

        // 欢迎页
        registerScheme(SchemeDispatcher.APP_GUIDE, GuideActivity.class);
        // 引导页
        registerScheme(SchemeDispatcher.START_LAUNCHER, AppStartActivity.class);
        // 第三方跳转
        registerScheme(SchemeDispatcher.START_ACTION, AppActionActivity.class);

        // 账户设置
        registerScheme(SchemeDispatcher.USER_MAIN, AccountSetActivity.class);
        // 重置密码
        registerScheme(SchemeDispatcher.USER_VERIFY_MOBILE_EMALL, VerifyPwdEmallActivity.class);
        // 设置新密码
        registerScheme(SchemeDispatcher.USER_CHANGE_PWD, OldPWDActivity.class);
        // Like every call here, the class is stored once per prefix, so adding a prefix to
        // BbEnv.getSchemes() adds a route to every registered page without changing this list.
        registerScheme(SchemeDispatcher.USER_CHANGE_RESET_PWD, NewPwdInputActivity.class);
        // Lookups compare whole keys, so a dispatched scheme carrying extra path or query text
        // after this constant finds no entry and interceptScheme returns false for it.
        registerScheme(SchemeDispatcher.USER_CHANGEMOBILE, ChangeMobileActivity.class);
        // 更改邮箱
        registerScheme(SchemeDispatcher.USER_CHANGEEMAIL, ChangeEmailActivity.class);
        // 登录
        registerScheme(SchemeDispatcher.USER_LOGIN, LoginActivity.class);
        // 注册：注册账户输入、验证码验证页
        registerScheme(SchemeDispatcher.USER_REGISTER, RegisterActivity.class);
        // 控制中心期权开通
        registerScheme(SchemeDispatcher.OPTION_OPEN_TEST, OptionTestActivity.class);
        // 设置
        registerScheme(SchemeDispatcher.USER_SETTING, AccountSetActivity.class);

        // 智能账户首页
        registerScheme(SchemeDispatcher.SMART_ACCOUNT, HySmartAccountActivity.class);
        // 智能账户：更改投资风格设置确认页面
        registerScheme(SchemeDispatcher.SMART_INVESTMENT_STYLE_CHANGE_SAVE, InvestmentStyleSaveActivity.class);
        // 智能账户：更改投资风格设置后的预览页面
        registerScheme(SchemeDispatcher.SMART_INVESTMENT_STYLE_CHANGE_PREVIEW, InvestmentStylePreviewActivity.class);
        // 智能账户：开通前调整投资风格
        registerScheme(SchemeDispatcher.SMART_INVESTMENT_STYLE_CONFLICT, ConflictRiskStyleActivity.class);
        // 智能账户：开通前修改个人信息
        registerScheme(SchemeDispatcher.SMART_PERSONAL_INFO_CONFLICT, ConflictPersonalInfoActivity.class);
        // 智能账户：修改个人信息-提交失败 (开通前冲突)
        registerScheme(SchemeDispatcher.SMART_PERSONAL_INFO_CHANGE_STYLE, ConflictPersonalInfoChangeStyleActivity.class);

        // 重新设置风险等级 :  开通预览页<选基础模式时显示该页>
        registerScheme(SchemeDispatcher.OPEN_RISK_PREVIEW, InvestRiskResurveyActivity.class);
        // 开户提交成功
        registerScheme(SchemeDispatcher.OPEN_SIGNATURE, SignatureActivity.class);
        // 回执完成
        registerScheme(SchemeDispatcher.WITHDRAWAL_SIGNATURE, WithdrawalSignatureActivity.class);
        // 开户信息预览 <含H5 展示>
        registerScheme(SchemeDispatcher.OPEN_AGREEMENT, OpenAgreementActivity.class);
        // 开户:开户页面个人信息修改
        registerScheme(SchemeDispatcher.OPEN_PERSONALINFO_PREVIEW, AccountPersonalInfoPreviewActivity.class);
        // 开户：开户页面第三页 开户请求表单填写页
        registerScheme(SchemeDispatcher.OPEN_REQUEST, OpenRequestActivity.class);

        // 非专业客户确认页面<Web>
        registerScheme(SchemeDispatcher.NON_PROFESSIONAL_AGREEMENT, NonProfessionalAgreementActivity.class);
        // 转账：国家列表选择
        registerScheme(SchemeDispatcher.TRANSFER_SELECTCARD, WithdrawSelectCountryActivity.class);
        // 资金转账:
        registerScheme(SchemeDispatcher.TRANSFER_SELECT_TYPE, TransferActivity.class);
        // ACH 资金转入
        registerScheme(SchemeDispatcher.TRANSFER_ACH_TRANSFER, NewTransferAchAmountActivity.class);
        // RTP 快速入金
        registerScheme(SchemeDispatcher.TRANSFER_RTP_ACH_TRANSFER, TransferRtpDepositActivity.class);
        // ACH email 输入
        registerScheme(SchemeDispatcher.TRANSFER_ACH_REQUEST, AchRequestInfoActivity.class);
        // 手动绑定ACH
        registerScheme(SchemeDispatcher.TRANSFER_MANUALLY_BINA_ACH, ManuallyBindAchActivity.class);
        // 解绑ACH前核对账号
        registerScheme(SchemeDispatcher.TRANSFER_UNBIND_ACH, UnBindAchCheckActivity.class);
        // 电汇入金指引
        registerScheme(SchemeDispatcher.TRANSFER_GUIDE, TransferGuideActivity.class);
        // 出金前验证
        registerScheme(SchemeDispatcher.FRAGMENT_WITHDRAWAL_VERIFY, WithdrawalVerifyActivity.class);

        // 我的持仓
        registerScheme(SchemeDispatcher.ACCOUNT_POSITION, MyPositionsActivity.class);
        // 福利
        registerScheme(SchemeDispatcher.ACCOUNT_WELFARE, WelfareActivity.class);
        // 列表搜索
        registerScheme(SchemeDispatcher.ACCOUNT_SEARCH, SearchActivity.class);
        // 当面电话信息
        registerScheme(SchemeDispatcher.ACCOUNT_CALL_INFO, CallActivity.class);
        // 期货和保证金说明
        registerScheme(SchemeDispatcher.ACCOUNT_MARGIN_INTRODUCE, MarginIntroduceActivity.class);
        // 期权持仓详情
        registerScheme(SchemeDispatcher.ACCOUNT_OPTION_DETAIL_POSITION, PositionDetailOptionActivity.class);
        // 股票，基金持仓详情
        registerScheme(SchemeDispatcher.ACCOUNT_SYMBOL_DETAIL_POSITION, PositionDetailStockActivity.class);
        // 组合期权持仓详情
        registerScheme(SchemeDispatcher.ACCOUNT_SYMBOL_MULTILEG_DETAIL_POSITION, PositionDetailOptionMultilegActivity.class);
        // 期权开户协议
        registerScheme(SchemeDispatcher.ACCOUNT_OPTION_OPEN_AGREEMENT, OptionOpenAgreementActivity.class);
        // 历史纪录
        registerScheme(SchemeDispatcher.TRADE_RECORD, MyTradeRecordActivity.class);
        // 模拟期权-list
        registerScheme(SchemeDispatcher.TRADE_OPTION, OptionListActivity.class);
        // spread 分享预览
        registerScheme(SchemeDispatcher.TRADE_SPREAD_RATIO, MultiOrderCopyPreviewActivity.class);
        // 模拟期权详情
        registerScheme(SchemeDispatcher.TRADE_OPTION_MAIN, OptionActivity.class);
        // 模拟期权详情 -> 开通production 的期权
        registerScheme(SchemeDispatcher.TRADE_OPTION_PACKAGEDETAIL, OptionDetailActivity.class);
        // 模拟期权购买确认
        registerScheme(SchemeDispatcher.TRADE_OPTION_PRE_BUY, OptionBuyConfirmActivity.class);
        // 股票交易：
        registerScheme(SchemeDispatcher.TRADE_STOCK, TradeStockActivity.class);
        // 期权交易
        registerScheme(SchemeDispatcher.TRADE_OPTION_PAGE, TradeOptionActivity.class);
        // 组合期权
        registerScheme(SchemeDispatcher.TRADE_MULTIOPTION_PAGE, TradeMultiOptionActivity.class);

        // 手势密码
        registerScheme(SchemeDispatcher.LOCK_PATTERN, LockPatternActivity.class);

        // The hybrid and Flutter keys are registered like the page keys. Which one a URL reaches
        // depends only on the exact string passed to interceptScheme, because lookup does no
        // prefix or pattern matching.
        registerScheme(SchemeDispatcher.HYBRID_BASE, HyContentActivity.class);

        //flutter
        registerScheme(SchemeDispatcher.HYBRID_FLUTTER_BASE, HyFlutterActivity.class);

        // 禁止侧滑的flutter页面
        registerScheme(SchemeDispatcher.HYBRID_FLUTTER_DISABLE_SIDE_SLIP_BASE, HyFlutterDisableSideSlipActivity.class);

        // 客户详情
        registerScheme(SchemeDispatcher.ACCOUNT_CLIENTDETAIL, ClientDetailsActivity.class);
        // 查看pdf
        registerScheme(SchemeDispatcher.APP_PDF_VIEW, PdfActivity.class);
        // 协议更新页面
        registerScheme(SchemeDispatcher.ACCOUNT_PROTOCOL, UpdateUserAgreementActivity.class);
        // 关联第三方平台
        registerScheme(SchemeDispatcher.THIRD_MANAGER, ThirdAuthManagerActivity.class);
        // 消息详情页
        registerScheme(SchemeDispatcher.USERACCOUNT_MESSAGE_DETAIL, MessageDetailActivity.class);
        // 开通提交成功
        registerScheme(SchemeDispatcher.REGISTER_SUCCESS_CN, RegisterSucessCNActivity.class);
        // 智能账户收益率页
        registerScheme(SchemeDispatcher.PORTFOLIO_INCOME, PortfolioIncomeActivity.class);
        // W8表单说明验证页
        registerScheme(SchemeDispatcher.W8_BEN_UPDATE_NOTICE, W8benUpdateNoticeActivity.class);
        // W8表单
        registerScheme(SchemeDispatcher.W8_BEN_PDF, W8benPdfActivity.class);
        // 自定义相机
        registerScheme(SchemeDispatcher.CUSTOM_CAMERA, CustomCameraActivity.class);
        // 二维码扫描登录确认页
        registerScheme(SchemeDispatcher.WEB_LOGIN, ConfirmAuthActivity.class);
    }

    /**
     * Returns the same map instance that registerScheme fills, not a copy, so changes made through
     * it are seen by interceptScheme.
     */
    @Override
    public Map getInterceptMap() {
        return mMap;
    }

    /**
     * @param context        上下文
     * @param scheme         uri
     * @param extra          intent 额外数据
     * @param flags          flag 属性
     * @param requestCode    请求码
     * @param intentMapValue Intent 有额外的值
     * @param data           跳转的URL
     * @return 是否被拦截
     */
    @Override
    public boolean interceptScheme(Context context, String scheme, Bundle extra, int flags, int requestCode, Map intentMapValue, Uri data) {
        // Only an exact match to one of the expanded keys counts. false means this interceptor did
        // not handle the scheme. The null check covers the map being set to null, since the field
        // is protected and not final.
        if (mMap == null || !mMap.containsKey(scheme)) {
            return false;
        }
        Class cls = mMap.get(scheme);
        // An explicit Intent naming the registered class, so the map fixes the target and no
        // intent-filter resolution takes place.
        Intent intent = new Intent(context, cls);
        if (extra != null) {
            intent.putExtras(extra);
        }
        // setFlags replaces the whole flag set, so it runs only for a non-zero value. The NEW_TASK
        // flag added further down goes through addFlags and is combined with these flags instead
        // of replacing them.
        if (flags != 0) {
            intent.setFlags(flags);
        }
        if (data != null) {
            intent.setData(data);
        }
        // Applied last of the Intent changes, after extras, flags and data, and only when a map is
        // given.
        if (intentMapValue != null) {
            SchemeDispatcher.putIntentMapValues(intent, intentMapValue);
        }
        // An Activity context starts the target for a result with the given requestCode, so the
        // caller can receive a reply. A negative requestCode makes startActivityForResult act as a
        // plain start.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A context that is not an Activity has no task of its own, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from such a context. requestCode is
            // unused on this path, because no result can come back.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        // true means the scheme was mapped and a start was issued; what the started activity later
        // does is not reflected here.
        return true;
    }

    /**
     * 注册Scheme：把主Scheme 依次替换为 BbEnv.getSchemes() 中的每个前缀后登记
     */
    public void registerScheme(String key, Class target) {
        // Each prefix yields one entry. For example, with main scheme M and prefixes P1 and P2,
        // the key M + "/x" is stored as P1 + "/x" and P2 + "/x". A key that does not start with M
        // is left unchanged and is put once per prefix under its own text. An empty prefix list
        // stores nothing for the key.
        for (String prefix : BbEnv.getSchemes()) {
            // replaceFirst reads the prefix as a replacement string, so a $ or \ inside it is
            // treated as a group reference or escape rather than copied as is.
            mMap.put(key.replaceFirst(replaceSchemeRegex, prefix), target);
        }
    }

}
