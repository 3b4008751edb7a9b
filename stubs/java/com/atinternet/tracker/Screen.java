// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. A screen view: sendView() sends it as a hit (p: the chapters
// and name joined with "::", s2: its level 2, x<N>: its custom variables, its campaign as xto).
package com.atinternet.tracker;

import java.util.LinkedHashMap;

public class Screen {
    private final Tracker tracker;
    private final String name;
    private String chapter1;
    private String chapter2;
    private String chapter3;
    private String campaign;
    private int level2;
    private final CustomVars customVars = new CustomVars();

    Screen(Tracker tracker, String name) {
        this.tracker = tracker;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getChapter1() {
        return chapter1;
    }

    public String getChapter2() {
        return chapter2;
    }

    public String getChapter3() {
        return chapter3;
    }

    public int getLevel2() {
        return level2;
    }

    public Screen setChapter1(String chapter1) {
        this.chapter1 = chapter1;
        return this;
    }

    public Screen setChapter2(String chapter2) {
        this.chapter2 = chapter2;
        return this;
    }

    public Screen setChapter3(String chapter3) {
        this.chapter3 = chapter3;
        return this;
    }

    public Screen setLevel2(int level2) {
        this.level2 = level2;
        return this;
    }

    public Screen Campaign(String campaign) {
        this.campaign = campaign;
        return this;
    }

    public CustomVars CustomVars() {
        return customVars;
    }

    public void sendView() {
        StringBuilder page = new StringBuilder();
        for (String part : new String[]{chapter1, chapter2, chapter3, name}) {
            if (part != null && !part.isEmpty()) {
                page.append(page.length() == 0 ? "" : "::").append(part);
            }
        }
        LinkedHashMap<String, String> hit = new LinkedHashMap<>();
        hit.put("p", page.toString());
        hit.put("s2", String.valueOf(level2));
        hit.putAll(customVars.values);
        if (campaign != null) {
            hit.put("xto", campaign);
        }
        tracker.send(hit);
    }
}
