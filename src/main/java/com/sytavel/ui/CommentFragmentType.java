/*
 * Three comment fragment kinds; ShortCommentJsonBuilder sends articleId only for the article kind.
 */
package com.sytavel.ui;

public enum CommentFragmentType {
     Error_Correction_Fragment,
     Short_Commentary_Fragment,
     ARTICLE_COMMENTARY_FRAGMENT

}
