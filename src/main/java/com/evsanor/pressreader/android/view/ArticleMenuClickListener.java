/*
 * Handles clicks on the article menu's list by passing each one to a new MenuItemClickListener
 * built around this object, which can then call selectAll and share to act on the article's text.
 */
package com.evsanor.pressreader.android.view;

import android.view.View;
import android.widget.AdapterView;

import app.view.ArticleMenu;
import app.view.MenuItemClickListener;

/** The article menu's item clicks: copy, select all, share (see MenuItemClickListener). */
public class ArticleMenuClickListener implements AdapterView.OnItemClickListener {
    public final ArticleText articleText;
    public final ArticleMenu menu;

    public ArticleMenuClickListener(ArticleText articleText, ArticleMenu menu) {
        this.articleText = articleText;
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new MenuItemClickListener(this).onItemClick(parent, view, position, id);
    }

    /**
     * Selects the whole text and highlights it, through ArticleText.
     */
    public void selectAll() {
        articleText.selectAll();
    }

    public void share() {
        articleText.share();
    }
}
