/*
 * Collects timestamped diagnostic command strings for WAF, captcha and challenge handling in
 * ConcurrentLinkedQueues that any thread may append to. Each entry has the form
 * millis#threadId#arg1#arg2…; the cookie and domain setters keep only their latest entry.
 * getCaptchaCommand and getChallengeCommand return a new list that joins the general WAF commands
 * with the requested kind, sorted by timestamp, with the domain entry first and the cookie entry
 * next when set. Each reset method clears one queue.
 */
package com.evtedex.waf.model;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WAFInfo {
    private final Queue wafCommands = new ConcurrentLinkedQueue();
    private final Queue captchaCommands = new ConcurrentLinkedQueue();
    private final Queue challengeCommands = new ConcurrentLinkedQueue();
    private String domainCommand;
    private String cookieCommand;

    public WAFInfo() {
        // do nothing.
    }

    /**
     * Sorts on the millisecond prefix before the first #, so 1000#5#a comes before 2000#5#b; if
     * either prefix fails to parse, the pair compares as equal.
     */
    private List mergeCommands(Collection commands) {
        List wafCommandList = new ArrayList();
        wafCommandList.addAll(wafCommands);
        wafCommandList.addAll(commands);
        Collections.sort(wafCommandList, (Comparator<String>) (o1, o2) -> {
            long a, b;
            try {
                a = Long.parseLong(o1.split("#")[0]);
                b = Long.parseLong(o2.split("#")[0]);
            } catch (Exception ignore) {
                return 0;
            }
            return (int) (a - b);
        });
        // The domain entry is inserted at index 0 after the cookie entry, so the domain ends up
        // first and the cookie second.
        if (cookieCommand != null) {
            wafCommandList.add(0, cookieCommand);
        }
        if (domainCommand != null) {
            wafCommandList.add(0, domainCommand);
        }
        return wafCommandList;
    }

    /**
     * Each argument is appended as its string form, so a null argument becomes the text "null".
     */
    public void addCaptchaCommand(Object... cmds) {
        StringBuilder linkStr = new StringBuilder(System.currentTimeMillis() + "#" + Thread.currentThread().getId());
        for (Object cmd : cmds) {
            linkStr.append("#").append(cmd);
        }
        captchaCommands.add(linkStr.toString());
    }

    public void addChallengeCommand(String... cmds) {
        StringBuilder linkStr = new StringBuilder(System.currentTimeMillis() + "#" + Thread.currentThread().getId());
        for (String cmd : cmds) {
            linkStr.append("#").append(cmd);
        }
        challengeCommands.add(linkStr.toString());
    }

    public void addWafCommand(Object... cmds) {
        StringBuilder linkStr = new StringBuilder(System.currentTimeMillis() + "#" + Thread.currentThread().getId());
        for (Object cmd : cmds) {
            linkStr.append("#").append(cmd);
        }
        wafCommands.add(linkStr.toString());
    }

    public List<String> getCaptchaCommand() {
        return mergeCommands(captchaCommands);
    }

    public List<String> getChallengeCommand() {
        return mergeCommands(challengeCommands);
    }

    /**
     * Replaces the previous cookie entry, so only the latest refresh appears in merged lists.
     */
    public void onCookieTokenRefreshed(HttpCookie c, String provider) {
        cookieCommand = System.currentTimeMillis() + "#" + Thread.currentThread().getId() + "#cookie#"
            + c.getValue() + "#provider#" + provider;
    }

    public void resetCaptchaCommand() {
        captchaCommands.clear();
    }

    public void resetChallengeCommand() {
        challengeCommands.clear();
    }

    public void resetWafCommand() {
        wafCommands.clear();
    }

    public void setDomainName(String domain, String originalDomain) {
        domainCommand = System.currentTimeMillis() + "#" + Thread.currentThread().getId() + "#domain#" + domain + "#" + originalDomain;
    }
}
