/*
 * Maps emoticon shortcut codes to image files in the app's assets and to short descriptive names.
 * A code is turned into a relative path under "emoticons/", prefixed with "images/", and decoded
 * from the assets into a Bitmap. The emoticons array lists the codes in a fixed order so callers
 * can look them up by index.
 */
package com.syreno.dominoes.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class ImagesManager {

    private static String path="images/";
    private static String path_emoticons="emoticons/";

    /**
     * Fourteen shortcut codes, each with a matching branch in getEmoticonPathByCode and
     * getDescription, so adding a code means adding it in all three places.
     */
    public static String[] emoticons=
        {
           "(alien)",
            "(angry)",
            ";(",
            "(h)",
            "(inlove)",
            ":D",
            ":(",
            ":|",
            "(*)",
            ":O",
            ":'(",
            ";)",
            "(worry)",
            ":)"

        };

    /**
     * Example: ":)" becomes "images/emoticons/smile.png". Any exception while opening or decoding
     * is swallowed and null is returned, so callers must handle a null Bitmap.
     */
    public static Bitmap getEmoticonByString(Context ctx,String code){
        Bitmap bitmap=null;
        try
        {
            // For an unknown code the helper returns null, which string concatenation turns into
            // "images/null"; unless such an asset exists, opening throws and null is returned.
            InputStream istr=ctx.getAssets().open(path + getEmoticonPathByCode(code));
            bitmap= BitmapFactory.decodeStream(istr);
            istr.close();
        }
        catch (Exception ex)
        {
        }
        return bitmap;
    }

    public static String getImageShortcutByIndex(int index){
        // Indices at or past the end give null; the index must also be non-negative, or the array
        // access throws.
        if (index>=emoticons.length)
            return null;
        return emoticons[index];
    }

    public static String getEmoticonPathByCode(String code){
        // This local shadows the static path field, so the result holds only the emoticons/ part.
        // Codes are compared exactly and case-sensitively, and unknown codes return null.
        String path=null;
        if(code.equals(":)"))
            path=path_emoticons+"smile.png";
        else if(code.equals(";)"))
            path=path_emoticons+"wink.png";
        else if(code.equals("(*)"))
            path=path_emoticons+"star.png";
        else if(code.equals("(h)"))
            path=path_emoticons+"heart.png";
        else if(code.equals("(inlove)"))
            path=path_emoticons+"inlove.png";
        else if (code.equals(":'("))
            path=path_emoticons+"verysad.png";
        else if (code.equals(":("))
            path=path_emoticons+"sad.png";
        else if (code.equals(";("))
            path=path_emoticons+"crying.png";
        else if (code.equals(":O"))
            path=path_emoticons+"surprised.png";
        else if (code.equals("(angry)"))
            path=path_emoticons+"angry.png";
        else if (code.equals("(worry)"))
            path=path_emoticons+"worry.png";
        else if (code.equals(":D"))
            path=path_emoticons+"laugh.png";
        else if (code.equals("(alien)"))
            path=path_emoticons+"alien.png";
        else if (code.equals(":|"))
            path=path_emoticons+"speechless.png";


        return path;
    }

    public static String getDescription(String code){
        // Gives the image file's base name without extension for each known code, and null for
        // anything else.
        String description=null;
        if(code.equals(":)"))
            description="smile";
        else if(code.equals(";)"))
            description="wink";
        else if(code.equals("(*)"))
            description="star";
        else if(code.equals("(h)"))
            description="heart";
        else if(code.equals("(inlove)"))
            description="inlove";
        else if (code.equals(":'("))
            description="verysad";
        else if (code.equals(":("))
            description="sad";
        else if (code.equals(";("))
            description="crying";
        else if (code.equals(":O"))
            description="surprised";
        else if (code.equals("(angry)"))
            description="angry";
        else if (code.equals("(worry)"))
            description="worry";
        else if (code.equals(":D"))
            description="laugh";
        else if (code.equals("(alien)"))
            description="alien";
        else if (code.equals(":|"))
            description="speechless";


        return description;
    }

}
