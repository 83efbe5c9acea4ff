package com.evsanor.pressreader.android.reading.pelridor;

import com.evsanor.pressreader.android.reading.pelridor.model.PelriDorMode;

import ci.Comment;
import xc.Article;

/** The root of a smart flow's article view; its host hears what happens in the flow. */
public final class ArticleHtmlWebViewRoot {
    /**
     * Only a holder for HostCallbacks; it is never instantiated.
     */
    private ArticleHtmlWebViewRoot() {
    }

    /** What a smart flow tells the screen that hosts it; each does nothing unless overridden. */
    public abstract static class HostCallbacks {
        public void onBack() {
        }

        public void onCommentSelected(Article article, Comment comment) {
        }

        public void onArticleSelected(Article article) {
        }

        public void onModeChanged(PelriDorMode mode) {
        }

        public void onTitleBarChanged(String titleBar, boolean showLogo) {
        }

        public void onContentLoaded() {
        }

        public void onLayoutUpdated() {
        }

        public void onEditInterests() {
        }

        public void onEditPublications() {
        }

        public void onAddInterests(boolean addNew) {
        }
    }
}
