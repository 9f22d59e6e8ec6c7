package com.evtedex.transfer;

import com.evtedex.anno.StandIn;
import com.evtedex.commonlib.BbEnv;
import com.evtedex.commonlib.manager.AccountManager;
import com.evtedex.commonlib.model.account.UserInfo;
import com.evtedex.standin.StandInServer;
import com.evtedex.standin.StandInState;
import com.evtedex.standin.TransferRoutes;
import com.evtedex.transfer.model.BankInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Test side of the funding jobs: the seeded user logged in to the stand-in, optionally with a
 * linked bank, and the business config left to load from the stand-in.
 */
final class TransferSession {

    static final String USER = "demo@example.com";
    static final int ACH_INFO_ID = 77;
    static final String BANK_ACCOUNT = "123456789";

    private TransferSession() {
    }

    static StandInServer loggedIn() throws Exception {
        StandInServer server = StandIn.start();
        StandInState.User user = StandIn.logIn(server, USER);
        // the pages load the business config from the stand-in
        BbEnv.getIns().setSmartConfig(null);
        TransferRoutes.BANKS.remove(USER);
        user.info.addProperty("achStatus", 1);
        AccountManager.getUpdater().setUserInfo(new Gson().fromJson(user.info, UserInfo.class));
        return server;
    }

    /** Gives the user a verified bank on the stand-in, as after a finished link. */
    static BankInfo linkBank(StandInServer server) {
        JsonObject bank = new JsonObject();
        bank.addProperty("achInfoId", ACH_INFO_ID);
        bank.addProperty("apexAccountId", "5TB10001");
        bank.addProperty("fullName", "Alex Demo");
        bank.addProperty("bankName", "JPMorgan Chase Bank");
        bank.addProperty("bankAccount", BANK_ACCOUNT);
        bank.addProperty("routingNumber", "021000021");
        bank.addProperty("accountType", 1);
        TransferRoutes.BANKS.put(USER, bank);
        server.state.user(USER).info.addProperty("achStatus", 4);
        AccountManager.getUpdater().setUserInfo(new Gson().fromJson(server.state.user(USER).info, UserInfo.class));
        BankInfo info = new Gson().fromJson(bank, BankInfo.class);
        info.dailyInAmount = new BigDecimal(50000);
        return info;
    }
}
