/*
 * Fetches a boot-time ranking from a web service and turns it into a display string. fetchRanking
 * sends the device values as GET query parameters and parses the XML reply into three static text
 * fields. It then returns a top-ten message, a plain position, a position scaled to 万/亿 for a CN
 * locale or to thousand/million/billion elsewhere, or an error message. The text fields are
 * cleared at the start of each call.
 */
package cn.com.valrerix.android.diagnostic.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import cn.com.valrerix.android.optimizebox.pad.R;
import cn.com.valrerix.android.util.LogUtil;
import cn.com.valrerix.opdatools.log.OpdaToolsNetwork;

public class RankingFetcher {
    /**
     * Raw texts of the total_ranking, user_count and my_pos elements from the last reply; they are
     * null when the request or the parse failed.
     */
    public static String totalRankingText = null;
    public static String userCountText = null;
    public static String myPosText =  null;
    private static int totalRanking = 0;
    /**
     * Kept across calls: if a reply has no my_pos text, the position from an earlier call is used
     * again.
     */
    private static int myPos =  0;

    public static String fetchRanking(Context context, String imeiStr, String modelStr, float cpuCount, String vcode, float bootTime) {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        // cpuCount and bootTime are appended in their float string form; only the string
        // parameters go through encodeParam.
        String xmlUrl = "http://ranking.example/boot/bootrank.php?i=" + encodeParam(imeiStr) + "&m=" + encodeParam(modelStr) + "&c=" + cpuCount + "&v=" + encodeParam(vcode) +"&bt=" + bootTime;
        totalRankingText = null;
        userCountText = null;
        myPosText = null;

        try{
            urlConnection = OpdaToolsNetwork.openConnection(xmlUrl, context);

            urlConnection.setConnectTimeout(5000);
            urlConnection.setRequestMethod("GET");

            int code = urlConnection.getResponseCode();
            LogUtil.log("utils", code + "");
            // Any status other than 200 leaves all three texts null, which leads to the error
            // string below.
            if(code == 200)
            {
                in = urlConnection.getInputStream();
                DocumentBuilderFactory factory =  DocumentBuilderFactory.newInstance();
                // Entity references in the reply are not expanded while parsing.
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder =  factory.newDocumentBuilder();
                Document xmlDom = builder.parse(in);

                Element root =  xmlDom.getDocumentElement();
                NodeList totalRankingNode = root.getElementsByTagName("total_ranking");
                if(totalRankingNode != null)
                    totalRankingText =  totalRankingNode.item(0).getFirstChild().getNodeValue();

                NodeList userCountNode =  root.getElementsByTagName("user_count");
                if(userCountNode != null)
                    userCountText = userCountNode.item(0).getFirstChild().getNodeValue();

                NodeList myPosNode =  root.getElementsByTagName("my_pos");
                if(myPosNode != null)
                    myPosText =  myPosNode.item(0).getFirstChild().getNodeValue();
                LogUtil.log("test", totalRankingText + "," + userCountText + "," + myPosText);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            totalRankingText = null;
            userCountText = null;
            myPosText = null;
        }
        finally
        {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        // Both total_ranking and user_count must be present. parseInt runs outside the try, so
        // non-numeric text reaches the caller as a NumberFormatException.
        if(userCountText != null && totalRankingText != null) {
            totalRanking =  Integer.parseInt(totalRankingText);
            if(myPosText != null)
                myPos = Integer.parseInt(myPosText);
            // A total_ranking of 10 or less selects the top-ten string with that value; otherwise
            // the text is built from my_pos.
            if(totalRanking <= 10)
                return context.getString(R.string.boot_time_ranking_top_10, new Object[]{totalRanking});
            else
            {
                if(myPos < 10000)
                    return context.getString(R.string.boot_time_ranking, new Object[]{"" + myPos});
                else
                {
                    if("CN".equalsIgnoreCase(Locale.getDefault().getCountry()))
                    {
                        // Integer division keeps one decimal without rounding: 123456789 /
                        // 10000000 = 12, and 12 / 10.0 gives 1.2亿. In the 万 branch, 56789 / 1000 /
                        // 10.0 gives 5.6.
                        if(myPos >= 100000000)
                            return context.getString(R.string.boot_time_ranking, new Object[]{((myPos / 10000000) / 10.0d) + "亿"});
                        else
                            return context.getString(R.string.boot_time_ranking, new Object[]{((myPos / 1000) / 10.0d) + "万"});
                    }
                    else
                    {
                        if(myPos >= 1000000000)
                            return context.getString(R.string.boot_time_ranking, new Object[]{((myPos / 100000000) / 10.0d) + " billion"});
                        else
                        {
                            // 2345678 / 100000 = 23 gives 2.3 million; below a million, 45678 /
                            // 100 = 456 gives 45.6.
                            if(myPos >= 1000000)
                                return context.getString(R.string.boot_time_ranking, new Object[]{((myPos / 100000) / 10.0d) + " million"});
                            else
                                return context.getString(R.string.boot_time_ranking, new Object[]{((myPos / 100) / 10.0d) + " thousnand"});
                        }
                    }
                }
            }
        }
        else
            return context.getString(R.string.boot_time_ranking_error);
    }

    // Query values are encoded so that spaces or '&' in them cannot break the request.
    private static String encodeParam(String value) {
        // String.valueOf turns a null value into the text "null" before it is encoded.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return String.valueOf(value);
        }
    }
}
