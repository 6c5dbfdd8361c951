/*
 * Converts text to a Spanned with Html.fromHtml after replacing each CRLF or LF with a br tag.
 */
package cn.com.valrerix.android.dashi.util;

import android.text.Html;
import android.text.Spanned;

public class HtmlUtils {

  public static Spanned toHtml(String texts) {
    return Html.fromHtml(texts.replaceAll("(\\r\\n)|\\n", "<br/>"));
  }

}
