package com.sytavel.ui.home;

/**
 * KeywordEditorActionListener calls this only with a non-empty keyword.
 */
public interface KeywordSubmitListener {
    /**
     * 在主界面输入完关键词后,点击确定或搜索键的时候会触发此事件
     *
     * @param keyword 输入的关键词内容
     */
    void onKeywordSubmitted(String keyword);
}
