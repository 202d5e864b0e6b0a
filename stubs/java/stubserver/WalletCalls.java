package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallet of the stand-in server: balance, top-up, bound accounts and cards, withdrawal, pay
 * password and records (SystemMessgePresponsitory, SysTemMessgeprinsitory and DingDanResponsitory's
 * wallet calls). Money is kept in fen. A top-up makes an order to pay with a third-party way, which
 * answers unpaid here, so no money arrives through it. Every move of money is one row of
 * Store.walletLog (JiaoYiJiLuBean.ListEntity's fields).
 */
class WalletCalls extends Calls {
    /** account_type of an Alipay account and of a bank card (the app's adapters and bind call). */
    static final String ALIPAY = "6179";
    static final String BANK_CARD = "6197";
    /** Yuan one point is worth (MoneyShengyuBean.score_rate): a point is one fen. */
    static final String SCORE_RATE = "0.01";
    /** wallet_type of the balance; dtree_type of money in and money out. */
    static final int BALANCE = 1;
    static final int IN = 1;
    static final int OUT = 2;
    /** A passed pay-password check lets one withdrawal through within this many seconds. */
    private static final long CHECK_VALID = 600;

    /** Card number prefixes of the banks of the seed (by their code). */
    private static final String[][] PREFIXES = {
            {"ICBC", "622202", "622208", "621226", "955880"},
            {"CCB", "622700", "621700", "436742", "553242"},
            {"ABC", "622848", "622845", "621282", "955998"},
            {"BOC", "621661", "621660", "456351", "601382"},
    };

    /** Top-up orders: order_code, uid, money (fen), create_time, status ("0" unpaid). */
    final List<JsonObject> recharges = new ArrayList<>();
    /** uid -> when its pay password last passed By_Wallet_checkSecret (seconds). */
    private final Map<String, Long> checked = new HashMap<>();

    WalletCalls(AppServer server) {
        super(server);
    }

    @Override
    void register(Map<String, AppServer.Handler> h) {
        h.put("By_Wallet_detail", this::detail);
        h.put("By_Wallet_recharge", this::recharge);
        h.put("By_Wallet_apply", this::apply);
        h.put("By_Wallet_checkSecret", this::checkSecret);
        h.put("By_Wallet_setSecret", this::setSecret);
        h.put("By_Wallet_bindType", this::bindTypes);
        h.put("By_Wallet_bindList", this::bindList);
        h.put("By_Wallet_bind", this::bind);
        h.put("By_Wallet_unbind", this::unbind);
        h.put("By_Wallet_cardBank", this::cardBank);
        h.put("By_Wallet_his", this::history);
    }

    /**
     * Moves fen (positive in, negative out) on the user's balance and keeps the record; refuses
     * when the balance would fall below zero. The row for the records list is returned.
     */
    static JsonObject move(Store store, Store.User u, long fen, String reason) {
        if (u.balance + fen < 0) {
            throw refuse("余额不足");
        }
        long before = u.balance;
        u.balance += fen;
        JsonObject row = Call.obj("id", store.newId(), "uid", u.id, "reason", reason, "before_money", before,
                "after_money", u.balance, "plus", Math.max(fen, 0), "minus", Math.max(-fen, 0),
                "wallet_type", BALANCE, "dtree_type", fen >= 0 ? IN : OUT, "create_time", Store.now());
        store.walletLog.add(row);
        return row;
    }

    /** MoneyShengyuBean: the balance (fen), the points and what a point is worth. */
    private JsonElement detail(Call c) {
        Store.User u = user(c, "uid");
        return Call.obj("total", String.valueOf(u.balance), "score", String.valueOf(u.score),
                "score_rate", SCORE_RATE);
    }

    /** Fen of a yuan amount as typed ("12.5"); refuses what is not a positive amount. */
    private static long yuan(Call c, String key) {
        try {
            long fen = Math.round(Double.parseDouble(c.need(key, "金额")) * 100);
            if (fen > 0) {
                return fen;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw refuse("请输入正确的金额");
    }

    /** GoPayBean {order_code, create_time}: a top-up order to pay; the balance moves when it is paid. */
    private JsonElement recharge(Call c) {
        Store.User u = user(c, "uid");
        long fen = yuan(c, "money");
        long now = Store.now();
        String code = "CZ" + now + store.newId();
        recharges.add(Call.obj("order_code", code, "uid", u.id, "money", fen, "create_time", now, "status", "0"));
        c.msg = "充值订单已生成";
        return Call.obj("order_code", code, "create_time", date(now));
    }

    private JsonObject account(Store.User u, String id) {
        for (JsonObject a : store.accounts) {
            if (Call.s(a, "id").equals(id) && Call.s(a, "uid").equals(u.id)) {
                return a;
            }
        }
        throw refuse("账户不存在");
    }

    /**
     * String: a withdrawal of money fen (sent as yuan x 100, e.g. "1050.0") to one of the user's
     * bound accounts, after the pay password passed; the balance falls at once.
     */
    private JsonElement apply(Call c) {
        Store.User u = user(c, "uid");
        JsonObject account = account(u, c.need("account_id", "提现账户"));
        long fen;
        try {
            fen = Math.round(Double.parseDouble(c.need("money", "金额")));
        } catch (NumberFormatException e) {
            fen = 0;
        }
        if (fen <= 0) {
            throw refuse("请输入正确的金额");
        }
        if (u.paySecret.isEmpty()) {
            throw refuse("请先设置支付密码");
        }
        Long at = checked.get(u.id);
        if (at == null || Store.now() - at > CHECK_VALID) {
            throw refuse("请先验证支付密码");
        }
        String no = Call.s(account, "account");
        move(store, u, -fen, "提现到" + Call.s(account, "extra") + "(尾号" + no.substring(Math.max(0, no.length() - 4)) + ")");
        checked.remove(u.id);
        c.msg = "提现申请已提交";
        return Call.text("提现申请已提交，请等待到账");
    }

    /** String: checks the pay password (it then lets one withdrawal through). */
    private JsonElement checkSecret(Call c) {
        Store.User u = user(c, "uid");
        if (u.paySecret.isEmpty()) {
            throw refuse("请先设置支付密码");
        }
        if (!u.paySecret.equals(c.need("secret", "支付密码"))) {
            throw refuse("支付密码错误");
        }
        checked.put(u.id, Store.now());
        c.msg = "验证成功";
        return Call.text("验证成功");
    }

    /**
     * String: sets the 6-digit pay password. With "old" it must match the one set; without it, a
     * first one is set as is, and one already set is replaced only with an SMS code the server
     * sent to the user's mobile (checked by By_Sms_verify), which it then uses up.
     */
    private JsonElement setSecret(Call c) {
        Store.User u = user(c, "uid");
        String secret = c.need("new", "新支付密码");
        if (!secret.matches("\\d{6}")) {
            throw refuse("支付密码为6位数字");
        }
        if (c.has("old")) {
            if (!u.paySecret.equals(c.str("old"))) {
                throw refuse("原支付密码错误");
            }
        } else if (!u.paySecret.isEmpty()) {
            if (store.codes.remove(u.mobile) == null) {
                throw refuse("请先获取短信验证码");
            }
        }
        u.paySecret = secret;
        c.msg = "支付密码设置成功";
        return Call.text("支付密码设置成功");
    }

    /** List<BankCodeBean>: the kinds of account a user can bind. */
    private JsonElement bindTypes(Call c) {
        JsonArray types = new JsonArray();
        types.add(Call.obj("id", ALIPAY, "name", "支付宝"));
        types.add(Call.obj("id", BANK_CARD, "name", "银行卡"));
        return types;
    }

    /** The seed bank of a card number, or null. */
    private JsonObject bank(String cardNo) {
        if (!cardNo.matches("\\d{15,19}")) {
            return null;
        }
        for (String[] bank : PREFIXES) {
            for (int i = 1; i < bank.length; i++) {
                if (cardNo.startsWith(bank[i])) {
                    for (JsonObject b : rows(store.seedArray("banks"))) {
                        if (Call.s(b, "code").equals(bank[0])) {
                            return b;
                        }
                    }
                }
            }
        }
        return null;
    }

    /** List<String>: the bank of a card number (the screen shows the first); an unknown one is refused. */
    private JsonElement cardBank(Call c) {
        JsonObject bank = bank(c.need("bank_no", "银行卡号"));
        if (bank == null) {
            throw refuse("无法识别该卡号所属银行");
        }
        JsonArray names = new JsonArray();
        names.add(Call.s(bank, "name"));
        return names;
    }

    /** List<BankCodeBean>: the user's bound accounts, newest first; extra is the bank's name. */
    private JsonElement bindList(Call c) {
        Store.User u = user(c, "uid");
        JsonArray list = new JsonArray();
        for (int i = store.accounts.size() - 1; i >= 0; i--) {
            JsonObject a = store.accounts.get(i);
            if (Call.s(a, "uid").equals(u.id)) {
                list.add(Call.obj("id", Call.s(a, "id"), "name", Call.s(a, "real_name"),
                        "account", Call.s(a, "account"), "account_type", Call.s(a, "account_type"),
                        "extra", Call.s(a, "extra")));
            }
        }
        return list;
    }

    /**
     * String: binds an account; the app sends it once By_Sms_verify has passed the code sent to the
     * phone of the card form. A card must be of a known bank.
     */
    private JsonElement bind(Call c) {
        Store.User u = user(c, "uid");
        String account = c.need("account", "账号");
        String type = c.need("account_type", "账户类型");
        String realName = c.need("real_name", "真实姓名");
        String openBank = c.need("open_bank", "开户行");
        String extra;
        if (ALIPAY.equals(type)) {
            extra = "支付宝";
        } else if (BANK_CARD.equals(type)) {
            JsonObject bank = bank(account);
            if (bank == null) {
                throw refuse("无法识别该卡号所属银行");
            }
            extra = Call.s(bank, "name");
        } else {
            throw refuse("不支持的账户类型");
        }
        for (JsonObject a : store.accounts) {
            if (Call.s(a, "uid").equals(u.id) && Call.s(a, "account").equals(account)) {
                throw refuse("该账户已绑定");
            }
        }
        store.accounts.add(Call.obj("id", store.newId(), "uid", u.id, "account", account, "account_type", type,
                "extra", extra, "open_bank", openBank, "real_name", realName, "create_time", Store.now()));
        c.msg = "绑定成功";
        return Call.text("绑定成功");
    }

    /** String: removes one of the user's bound accounts. */
    private JsonElement unbind(Call c) {
        Store.User u = user(c, "uid");
        JsonObject account = account(u, c.need("id", "账户"));
        store.accounts.remove(account);
        c.msg = "解绑成功";
        return Call.text("解绑成功");
    }

    /** JiaoYiJiLuBean {count, list}: one page of the user's records, newest first. */
    private JsonElement history(Call c) {
        Store.User u = user(c, "uid");
        List<JsonObject> mine = new ArrayList<>();
        for (int i = store.walletLog.size() - 1; i >= 0; i--) {
            JsonObject row = store.walletLog.get(i);
            if (Call.s(row, "uid").equals(u.id)) {
                mine.add(row);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : page(mine, c.num("current_page", 1), c.num("per_page", 10))) {
            list.add(Call.obj("id", Call.n(row, "id"), "uid", Call.n(row, "uid"), "reason", Call.s(row, "reason"),
                    "before_money", Call.n(row, "before_money"), "after_money", Call.n(row, "after_money"),
                    "plus", Call.n(row, "plus"), "minus", Call.n(row, "minus"),
                    "wallet_type", Call.n(row, "wallet_type"), "dtree_type", Call.n(row, "dtree_type"),
                    "create_time", Call.n(row, "create_time")));
        }
        return Call.obj("count", String.valueOf(mine.size()), "list", list);
    }
}
