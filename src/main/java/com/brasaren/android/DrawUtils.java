/*
 * Static helpers for drawing text and bitmaps, reading little-endian binary data, encoding move
 * lists and parsing board theme files, plus the raw resource ids of the bundled themes and
 * dialogs. Paints and the shadow filter are built lazily and cached in static fields that every
 * caller shares. Text drawing runs drawText, then drawShadowedText for vertical centring and
 * alignment, then drawShadowedTextLine for shadow and text, then drawTextLine for fading and the
 * actual draw. encodeMoves and decodeMoves turn a game's moves into a bit stream of indexes into a
 * case-insensitively sorted list of move names, and back. parseBoardConfig reads key=value lines
 * and validates them with getIntProperty and getIntArray.
 */
package com.brasaren.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import com.brasaren.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

public class DrawUtils
{
    /**
     * Shared by every caller once created, so any change made to a returned paint is seen by all
     * later users.
     */
    public static Paint defaultPaint, dimPaint;
    public static Paint pressedPaint;
    public static LightingColorFilter shadowFilter;
    public final int repoResId, repo2ResId, woodResId, leatherResId, marbleResId, blackWhiteResId, cartonResId;
    public final int dialogBackgroundResId;
    public final int dialogShadowResId;
    
    
    // the arguments are ignored, the bundled raw resources are always used
    public DrawUtils(int repoResId, int repo2ResId, int woodResId, int leatherResId, int marbleResId,
            int blackWhiteResId, int cartonResId, int dialogBackgroundResId, int dialogShadowResId)
    {
        this.repoResId = R.raw.repo;
        this.repo2ResId = R.raw.repo2;
        this.woodResId = R.raw.wood;
        this.leatherResId = R.raw.leather;
        this.marbleResId = R.raw.marble;
        this.blackWhiteResId = R.raw.black_white;
        this.cartonResId = R.raw.carton;
        this.dialogBackgroundResId = R.raw.dialog_background;
        this.dialogShadowResId = R.raw.dialog_shadow;
    }
    
    
    public static Paint getDefaultPaint()
    {
        if (defaultPaint == null)
            defaultPaint = createPaint();
        return defaultPaint;
    }
    
    
    public static LightingColorFilter getShadowFilter()
    {
        if (shadowFilter == null)
            shadowFilter = new LightingColorFilter(0xffd0d0d0, 0); // light silver
        return shadowFilter;
    }
    
    
    /**
     * Inactive drawing uses a separate cached paint with alpha 127, about half opacity.
     */
    public static Paint getPaint(boolean isActive)
    {
        final Paint paint;
        if (isActive) {
            paint = getDefaultPaint();
        } else {
            if (dimPaint == null) {
                dimPaint = createPaint();
                dimPaint.setAlpha(127);
            }
            paint = dimPaint;
        }
        return paint;
    }
    
    
    public static Paint createPaint()
    {
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        return paint;
    }
    
    
    public static TextPaint createTextPaint(float textSize, boolean enabled)
    {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(0xfffbe6b8);
        // Set after setColor, so this alpha replaces the alpha byte of the colour: fully opaque
        // when enabled, 0x7f when not.
        paint.setAlpha(enabled ? 0xff : 0x7f);
        return paint;
    }
    
    
    public static BitmapDrawable createBitmapDrawable(Bitmap bitmap)
    {
        BitmapDrawable result = new BitmapDrawable(bitmap);
        result.setFilterBitmap(true);
        result.setAntiAlias(true);
        return result;
    }
    
    
    public static TextView createTextView(Context context)
    {
        TextView textView = new TextView(context);
        textView.setTextColor(0xfffbe6b8);
        // COMPLEX_UNIT_PX makes 80 a raw pixel size that is not scaled by screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 80);
        return textView;
    }
    
    
    /**
     * Builds one LanguageItem per language key in the string tables, then sorts the list with
     * StringUtils.sortList.
     */
    public static List loadSettingsEntries(DialogActivity activity)
    {
        CheckersUtils.requireNonNull(activity);
        List list = new ArrayList();
        // The language keys come from the string tables held by the activity's state, and each
        // display name is taken from that language's own table.
        StringTables stringLoader = activity.state.stringTable;
        for (String langAsciiId : (Set<String>)stringLoader.keys()) {
            String langStr = LocaleMappings.localizedLanguageName(stringLoader.get(langAsciiId));
            list.add(new LanguageItem(langAsciiId, langStr, activity));
        }
        StringUtils.sortList(list);
        return list;
    }
    
    
    public static float getTextHeight(TextPaint paint)
    {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // top is negative above the baseline, so the sum is the full line height; top -20 and
        // bottom 5 give 25.
        return -metrics.top + metrics.bottom;
    }
    
    
    public static void drawText(String text, float x0, float y0, float w, float h, float fadeWidth, TextPaint paint,
            Canvas g)
    {
        final int shadowColor = 0xff000000;
        DrawUtils.drawShadowedText(text, x0, y0, w, h, fadeWidth, shadowColor, 2, paint, g);
    }
    
    
    /**
     * With top -20, bottom 5 and h 40, y0 moves by 20 + (40 - 25) / 2 = 27.5, putting the baseline
     * so the line is centred vertically in h.
     */
    public static void drawShadowedText(String text, float x0, float y0, float w, float h, float fadeWidth,
            int shadowColor, int borderThickness, TextPaint paint, Canvas g)
    {
        // center by Y
        y0 += (-paint.getFontMetrics().top + (h - getTextHeight(paint)) / 2);
    
        // aligner: find out if the text fits in the new w and if its alignment needs to be changed
        final boolean textFits = borderThickness + paint.measureText(text) <= w;
        
        // Centre and right alignment are applied only when the text fits; text that does not fit
        // is drawn from x0 and faded at the right edge instead.
        if ((paint.getTextAlign() != TextPaint.Align.LEFT) && textFits) {
            switch (paint.getTextAlign()) {
                case CENTER: // centre it
                    // Example: w 100, border 2 and text width 60 move x0 by (100 - 62) / 2 = 19.
                    x0 += (w - (borderThickness + paint.measureText(text))) / 2;
                    break;
                case RIGHT: // align it to the right
                    x0 += w - (borderThickness + paint.measureText(text));
                    break;
                default:
                    CheckersUtils.fail();
            }
            DrawUtils.drawShadowedTextLine(text, true, x0, y0, w, fadeWidth, shadowColor, borderThickness, paint, g);
        } else { // left-aligned
            DrawUtils.drawShadowedTextLine(text, textFits, x0, y0, w, fadeWidth, shadowColor, borderThickness, paint, g);
        }
    }
    
    
    /**
     * The shadow copy is drawn first, moved right and down by shadowOffset, then the text on top.
     * fadeWidth is passed on to drawTextLine. The caller's paint is only copied, never changed.
     */
    public static void drawShadowedTextLine(String line, boolean fits, float x, float y, float w, float fadeWidth,
            int shadowColor, int shadowOffset, TextPaint paint, Canvas g)
    {
        TextPaint shadow = new TextPaint();
        // 'shadow' text
        shadow.set(paint);
        shadow.setColor(shadowColor);
        // setColor also replaced the alpha, so the caller's alpha is restored to make the shadow
        // fade together with the text.
        shadow.setAlpha(paint.getAlpha());
        // The width shrinks by the offset so the shadow's right edge, x + offset + w - offset,
        // matches the text's x + w.
        DrawUtils.drawTextLine(line, fits, x + shadowOffset, y + shadowOffset, w - shadowOffset, fadeWidth, shadow, g);
        // original text
        shadow.set(paint);
        // The copy is reset again because drawTextLine changed its shader, alpha and alignment
        // during the shadow pass.
        DrawUtils.drawTextLine(line, fits, x, y, w, fadeWidth, shadow, g);
    }
    
    
    public static void drawTextLine(String line, boolean fits, float x, float y, float w, float fadeWidth,
            TextPaint paint, Canvas g)
    {
        // Text that does not fit fades to transparent over the last fadeWidth pixels of width w. A
        // zero width is replaced so the gradient's two points differ.
        if (!fits) {
            if (fadeWidth == 0)
                fadeWidth = 0.001f;
            Shader clipShader =
                    new LinearGradient(x + w - fadeWidth, 0, x + w, 0, paint.getColor(), 0, Shader.TileMode.CLAMP);
            paint.setShader(clipShader);
            paint.setAlpha(0xff); // shader uses only RGB data
        }
        // Alignment has already been folded into x by drawShadowedText, so the line is always
        // drawn from its left end.
        paint.setTextAlign(TextPaint.Align.LEFT);
        g.drawText(line, x, y, paint);
    }
    
    
    public static String formatDate(TimeFormat fmt, Date date)
    {
        // A new formatter is built on each call from the pattern for fmt, and switched to UTC only
        // when TimeFormat says so.
        final SimpleDateFormat fmtDate = new SimpleDateFormat(TimeFormat.getPattern(fmt));
        if (TimeFormat.getUtc(fmt))
            fmtDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        return fmtDate.format(date);
    }
    
    
    /**
     * Writes the four bytes least significant first: 0x01020304 gives {04, 03, 02, 01}, and -1
     * gives four 0xff bytes through the unsigned long.
     */
    public static byte[] intToBytes(int x)
    {
        long mask = 0xffffffffL;
        long temp = (long)x & mask;
        
        CheckersUtils.require((temp >= 0L) && (temp < (1L << 32)));
        
        byte[] buf = new byte[4];
        for (int off = 0; off < 4; ++off) {
            buf[off] = (byte)(temp & 0xff);
            temp >>>= 8;
        }
        CheckersUtils.requireZero(temp, 0L);
        return buf;
    }
    
    
    /**
     * Reads least significant byte first by walking from the last byte down: {0x34, 0x12} gives
     * 0x1234. Takes 1 to 8 bytes.
     */
    public static long bytesToLong(byte[] buf)
    {
        CheckersUtils.requireNonNull(buf);
        CheckersUtils.require((buf.length > 0) && (buf.length <= 8));
        
        long result = 0;
        for (int off = buf.length - 1; off >= 0; --off)
            result = (result << 8) | (buf[off] & 0xff);
        return result;
    }
    
    
    public static int bytesToInt(byte[] buf)
    {
        CheckersUtils.requireNonNull(buf);
        CheckersUtils.require((buf.length > 0) && (buf.length <= 4));
        
        // Limited to 4 bytes so the long fits in an int; {ff, ff, ff, ff} comes back as -1.
        return (int)bytesToLong(buf);
    }
    
    
    /**
     * A two-byte little-endian length prefix decides the case: 0 gives an empty string, 0xffff
     * gives null, any other value reads that many bytes as UTF-8. A stream that ends before the
     * data throws EOFException.
     */
    public static String readString(InputStream in) throws IOException
    {
        int len = readShort(in);
        final String s;
        if (len == 0) {
            s = "";
        } else if (len == 0xffff) {
            s = null;
        } else {
            byte[] buf = readBytes(in, len);
            if (buf != null)
                s = new String(buf, CheckersUtils.utf8);
            else
                throw new EOFException();
        }
        return s;
    }
    
    
    public static int readShort(InputStream in) throws IOException
    {
        CheckersUtils.require(true);
        byte[] buf = readBytes(in, 2);
        if (buf != null)
            return (int)bytesToLong(buf);
        throw new EOFException();
    }
    
    
    /**
     * read may return fewer bytes than asked, so the loop keeps filling. It returns null only when
     * the stream ends before the first byte; ending partway throws EOFException. count must be
     * positive.
     */
    public static byte[] readBytes(InputStream in, int count) throws IOException
    {
        CheckersUtils.require(count > 0);
        byte[] buf = new byte[count];
        int bufOffset = 0;
        while (bufOffset < buf.length) {
            int nBy = in.read(buf, bufOffset, buf.length - bufOffset);
            if (nBy >= 0)
                bufOffset += nBy;
            else if (bufOffset == 0) // no data in the stream
                return null;
            else
                throw new EOFException();
        }
        return buf;
    }
    
    
    /**
     * Consumes the stream to its end. Each byte is XORed into one of four byte lanes by its
     * position, then the byte count is XORed in: bytes 01 02 give 0x0201 ^ 2 = 0x0203.
     */
    public static int readChecksum(InputStream in) throws IOException
    {
        int i = 0, crc = 0;
        while (true) { // xor-ing (4 bytes to 32 bits)
            int ch = in.read();
            if (ch < 0)
                break;
            crc ^= ch << ((i % 4) * 8);
            ++i;
        }
        crc ^= i;
        return crc;
    }
    
    
    /**
     * A null argument is ignored, and a close failure is logged rather than thrown.
     */
    public static void closeQuietly(Closeable out)
    {
        try {
            if (out != null)
                out.close();
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }
    
    
    /**
     * Returns null when there are 1024 or more sessions. After a 10-bit header, each move from the
     * root is written as its index in the sorted move-name list, using bitWidth of the list size
     * as the field width. The list is rebuilt at every step because the available moves depend on
     * the position. The loop leaves the game at the last redoable move, not where it started.
     */
    public static byte[] encodeMoves(GameOptions options)
    {
        final List<String> reusableNames = new ArrayList<String>();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        BitOutputStream bitOut = new BitOutputStream(bos);
        try {
            // for this to work count of moves should be less than 1 << 10 or 1024
            if (options.sessions.size() >= 1 << 10)
                return null;
            // else
            bitOut.writeBits(options.sessions.size() - 1, 10);
            // walk through moves from the root, write index in the list until the move is committed
            options.stepHistory(Integer.MIN_VALUE);
            while (options.canRedo()) {
                int currentIndex = options.indexFor(options.pendingMoveText());
                DrawUtils.fillMoveNames(options, reusableNames);
                final int moveNum = Collections.binarySearch(reusableNames,
                        options.getMoveName(currentIndex, true), StringUtils.CASE_INSENSITIVE_ORDER);
                CheckersUtils.require(moveNum >= 0);
                // save index of the option in the sorted list
                bitOut.writeBits(moveNum, CheckersUtils.bitWidth(reusableNames.size()));
                options.stepHistory(1);
            }
            // flush the remaining bits
            CheckersUtils.require(!bitOut.closed);
            bitOut.closed = true;
            // Rounds the pending bits up to whole bytes; 13 bits give (13 + 7) >> 3 = 2 bytes.
            if (bitOut.bitCount > 0)
                bitOut.output.write(bitOut.buffer, 0, bitOut.bitCount + 7 >> 3);
        } catch (IOException e) {
            // The error is only logged; the bytes written so far are still returned.
            ErrorLogger.log(e);
        }
        return bos.toByteArray();
    }
    
    
    /**
     * Mirrors encodeMoves: reads a 10-bit count, then for each move rebuilds the sorted name list
     * at the current position, reads an index of the same width, appends a SessionState node under
     * the previous one and jumps to that move. A zero width, an index at or past moveCount, or a
     * read error clears the game and returns false.
     */
    public static boolean decodeMoves(GameOptions options, byte[] buf)
    {
        options.clearMoves();
        ByteArrayInputStream bis = new ByteArrayInputStream(buf);
        BitInputStream bitIn = new BitInputStream(bis);
        List<String> reusableNames = new ArrayList<String>();
        
        SessionState opt = options.session;
        try {
            int count = bitIn.readBits(10), num;
            opt.reset();
            while (count > 0) {
                fillMoveNames(options, reusableNames);
                int width = CheckersUtils.bitWidth(reusableNames.size());
                if (width <= 0) {
                    options.clearMoves();
                    return false;
                }
                num = bitIn.readBits(width);
                
                if (num >= options.moveCount()) {
                    options.clearMoves();
                    return false;
                }
                String name = reusableNames.get(num);
                SessionState newOpt = new SessionState();
                newOpt.token = new Token(name);
                opt.pending.add(newOpt);
                options.jumpTo(options.indexFor(name));
                --count;
                opt = newOpt;
            }
        } catch (IOException e) {
            options.clearMoves();
            return false;
        }
        // try to verify that buffer has no more data
        if (bis.available() <= 0) {
            int rest = bitIn.bitMask == 0 ? -1 : bitIn.currentByte &
                    CheckersUtils.lowBitMask(CheckersUtils.bitWidth(bitIn.bitMask));
            bitIn.bitMask = 0;
            if (rest <= 0) {
                // complete game tree
                final SessionState newState = new SessionState();
                CheckersUtils.requireNonNull(GameOutcome.UNCOMPLETED);
                opt.pending.add(newState);
                options.markComplete();
                return true;
            }
        }
        options.clearMoves();
        return false;
    }
    
    
    /**
     * Encoder and decoder both index into this case-insensitively sorted list, so its order must
     * stay identical on both sides.
     */
    public static void fillMoveNames(GameOptions options, List<String> out)
    {
        out.clear();
        for (int i = 0; i < options.moveCount(); ++i) {
            out.add(options.getMoveName(i, true));
        }
        Collections.sort(out, StringUtils.CASE_INSENSITIVE_ORDER);
    }
    
    
    /**
     * Bits are read lowest first, 0 giving a lowercase and 1 an uppercase letter. Unswapped, bits
     * 0b101 with bottomCount 2 and topCount 1 give "BbW": two bottom characters in b/B, then one
     * top character in w/W.
     */
    public static String formatBoardCode(BoardCode code)
    {
        StringBuilder sb = new StringBuilder();
        int temp = code.bits;
        char whiteChar1 = code.swapped ? 'w' : 'b';
        char whiteChar2 = code.swapped ? 'W' : 'B';
        
        int sampleCount = code.swapped ? code.topCount : code.bottomCount;
        for (int i = 0; i < sampleCount; ++i) {
            sb.append(((temp & 1) == 0) ? whiteChar1 : whiteChar2);
            temp= temp >>> 1;
        }
        whiteChar1 = code.swapped ? 'b' : 'w';
        whiteChar2 = code.swapped ? 'B' : 'W';
        sampleCount = code.swapped ? code.bottomCount : code.topCount;
        for (int i = 0; i < sampleCount; ++i) {
            sb.append(((temp & 1) == 0) ? whiteChar1 : whiteChar2);
            temp= temp >>> 1;
        }
        
        return sb.toString();
    }
    
    
    // properties file with a list of tokens (key=value)
    public static BoardTheme parseBoardConfig(Map parts, InputStream in) throws IOException
    {
        // Keys are kept sorted, and put's return value is used to reject duplicates.
        Map<String, String> properties = new TreeMap<String, String>();
        
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, CheckersUtils.utf8));
        String line;
        int lineNum = 0;
        // read file line
        while ((line = reader.readLine()) != null) {
            ++lineNum;
            if (lineNum == 1)
                line = CheckersUtils.stripBom(line);
            // parse key value strings
            if (line.isEmpty())
                continue;
            boolean comment = !line.isEmpty() && (line.charAt(0) == '#');
            if (comment) // skip comment lines
                continue;
            int idx = line.indexOf('=');
            // Rejects a line with no '=' or an empty key before the '=', including lines of only
            // spaces, since only truly empty lines are skipped.
            if (idx <= 0)
                throw new IOException("Invalid format at line " + lineNum);
            // duplicate properties are NOT allowed
            final String key = line.substring(0, idx).trim();
            final String val = line.substring(idx + 1).trim();
            // Keys and values are trimmed first, so "a=1" and "a =2" count as duplicates.
            String oldVal = properties.put(key, val);
            if (oldVal != null)
                throw new IOException("Duplicate key " + key + " at line " + lineNum);
        }
        
        final int backgroundColor;
        final String backgroundKey = "background_color";
        // Optional; a missing key gives 0, fully transparent. A present value may be "0x" hex,
        // must not exceed 0xffffff, and is forced opaque: 0x336699 becomes 0xff336699.
        if (properties.get(backgroundKey) == null) {
            backgroundColor = 0;
        } else {
            backgroundColor = getIntProperty(properties, backgroundKey, Integer.MIN_VALUE, 0xffffff, true) |
                    0xff000000;
        }
        final String bottomOffsetKey = "tower_bottom_offset";
        // Required: the offset must be at least 0 and the height at least 1.
        final int bottomOffset = getIntProperty(properties, bottomOffsetKey, 0, Integer.MAX_VALUE, false);
        final String towerHeightKey = "draught_height";
        final int towerHeight = getIntProperty(properties, towerHeightKey, 1, Integer.MAX_VALUE, false);
        final String towerHeightRuleKey = "draught_height_rule";
        final int[] towerHeightRule = getIntArray(properties, towerHeightRuleKey);
        // Optional, but when present it needs at least two values.
        if ((towerHeightRule != null) && (towerHeightRule.length <= 1))
            throw new IOException(CheckersUtils.format("Invalid property %s", towerHeightRuleKey));
        
        final String onboardParamKey = "onboard_notation_params";
        final int[] onboardNotationParams = getIntArray(properties, onboardParamKey);
        // The parameters must be present exactly when the matching notation image is in parts, and
        // then hold 3 values; for the surrounding notation 13 are needed.
        if (parts.get(BorderPart.ONBOARD_CHARS) == null) {
            if (onboardNotationParams != null)
                throw new IOException("No notation image for property " + onboardParamKey);
        } else if (onboardNotationParams == null) {
            throw new IOException(CheckersUtils.format("Property %s is missed", onboardParamKey));
        } else {
            if (onboardNotationParams.length != 3)
                throw new IOException(CheckersUtils.format("Invalid property %s", onboardParamKey));
        }
        
        final String surroundingParamKey = "around_board_notation_params";
        final int[] aroundNotationParams = getIntArray(properties, surroundingParamKey);
        if (parts.get(BorderPart.AROUND_BOARD_CHARS) == null) {
            if (aroundNotationParams != null)
                throw new IOException("No notation image for property " + surroundingParamKey);
        } else if (aroundNotationParams == null) {
            throw new IOException(CheckersUtils.format("Property %s is missed", surroundingParamKey));
        } else {
            if (aroundNotationParams.length != 13)
                throw new IOException(CheckersUtils.format("Invalid property %s", surroundingParamKey));
        }
    
        final String moveSelectionAlphaKey = "move_highlighter_opacity";
        final int moveSelectionAlpha;
        // Optional, 0 to 255, and 0 when missing.
        if (properties.get(moveSelectionAlphaKey) == null)
            moveSelectionAlpha = 0;
        else
            moveSelectionAlpha = getIntProperty(properties, moveSelectionAlphaKey, 0, 255, false);
        
        return new BoardTheme(parts, backgroundColor, bottomOffset, towerHeight, towerHeightRule,
                onboardNotationParams, aroundNotationParams, moveSelectionAlpha);
    }
    
    
    /**
     * Returns null when the key is missing and an empty array for an empty value; otherwise splits
     * on commas, trims each piece and parses it, so "1, 2,3" gives {1, 2, 3}. A piece that fails
     * to parse becomes an IOException naming the key.
     */
    public static int[] getIntArray(Map map, String key) throws IOException
    {
        final int[] result;
        String valueStr = (String)map.get(key);
        if (valueStr == null) {
            result = null;
        } else {
            String[] substrs = valueStr.isEmpty() ? new String[0] : CheckersUtils.split(valueStr, ',');
            result = new int[substrs.length];
            for (int i = 0; i < substrs.length; ++i) {
                try {
                    result[i] = CheckersUtils.parseInt(substrs[i].trim());
                } catch (Base64Exception ignored) {
                    throw new IOException(CheckersUtils.format("Invalid property %s", key));
                }
            }
        }
        return result;
    }
    
    
    /**
     * A missing key throws an IOException. The value is read as hex only when hex is set and it
     * starts with "0x", otherwise with CheckersUtils.parseInt, and it must lie in low..high
     * inclusive: with hex, "0xff0000" gives 16711680, within the 0xffffff limit.
     */
    public static int getIntProperty(Map map, String key, int low, int high, boolean hex) throws IOException
    {
        int result;
        String valueStr = (String)map.get(key);
        if (valueStr != null) {
            if (hex && valueStr.startsWith("0x")) {
                try {
                    result = Integer.parseInt(valueStr.substring(2), 16);
                } catch (NumberFormatException e) {
                    throw new IOException(CheckersUtils.format("Invalid property %s", key));
                }
            } else {
                try {
                    result = CheckersUtils.parseInt(valueStr);
                } catch (Base64Exception ignored) {
                    throw new IOException(CheckersUtils.format("Invalid property %s", key));
                }
            }
            
            if ((result < low) || (result > high))
                throw new IOException(CheckersUtils.format("Invalid property %s", key));
        } else {
            // else (valueStr == null)
            throw new IOException(CheckersUtils.format("Property %s is missed", key));
        }
        return result;
    }
}
