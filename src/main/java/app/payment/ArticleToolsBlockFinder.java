/*
 * Zero-argument function that looks up the article tools block under the view it was built with,
 * afresh on each invoke, and returns null when there is no such child.
 */
package app.payment;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import com.pressreader.lethbridgeherald.R;

public final class ArticleToolsBlockFinder extends Lambda implements Function0 {
    public final View view;

    public ArticleToolsBlockFinder(View view) {
        super(0);
        this.view = view;
    }

    @Override
    public Object invoke() {
        return this.view.findViewById(R.id.article_tools_block);
    }
}
