/*
 * Holds the app's saved settings and shared resources, and stores or restores them through
 * SharedPreferences. The constructor sets the defaults, rejects a null activity, theme resources
 * or session tag, starts logging with a device description, then loads the string tables from the
 * raw resource named by repo2ResId. saveToPrefs fills a StateBundle through writeState and stores
 * its encoded text under one key. loadFromPrefs decodes that text, or uses an empty bundle, and
 * hands it to readState, so the two must agree on keys. writeBoard and readBoard keep the game's
 * rules, position and move blob under keys 1000 to 1002.
 */
package com.brasaren.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public abstract class BaseGameSettings
{
    protected final GameOptions game; // always non-null
    public final StringTables stringTable; // always non-null
    /**
     * Key into stringTable; getStrings and getString look up the table by this value, and
     * readState chooses it from the device locale when none was saved.
     */
    public String language;
    public final DrawUtils themeResources; // always non-null
    public DialogActivity activity; // always non-null
    public String boardTheme;
    public boolean portrait, keepScreenOn, animated;
    /**
     * Set to 500 by the constructor but not included in writeState or readState, so it is not
     * persisted by this class.
     */
    public int animationDelay;
    public boolean moveSound, showCoordinates, themeFrame;
    /**
     * Persisted by writeState under keys 4 and 1 and restored by readState, keeping the current
     * value when a key is absent.
     */
    int movesSinceOffer, shownDialogs; // shownDialogs is a bitmask of DialogOption
    private final DeviceInfo deviceInfo; // always non-null
    /**
     * Set when ChunkStore.read reports failure; the string tables are still loaded from whatever
     * the store holds.
     */
    public boolean loadFailed;
    
    public abstract void onAnimationStep();
    public abstract void onMoveSelected();
    public abstract void onFinish();
    
    
    public BaseGameSettings(DialogActivity activity, DrawUtils themeResources, String sessionTag)
    {
        game = new GameOptions();
        stringTable = new StringTables();
        language = "en";
        boardTheme = ".wood.";
        portrait = true;
        keepScreenOn = true;
        animated = true;
        animationDelay = 500;
        moveSound = true;
        showCoordinates = false;
        themeFrame = true;
        movesSinceOffer = 0;
        shownDialogs = 0;
        CheckersUtils.requireNonNull(activity);
        CheckersUtils.requireNonNull(themeResources);
        CheckersUtils.requireNonNull(sessionTag);
        this.activity = activity;
        this.themeResources = themeResources;
        
        // The ANDROID_ID from secure settings is combined with the session tag and the variant
        // name into the DeviceInfo handed to Logger.init before any loading can log.
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceInfo = new DeviceInfo(sessionTag + " (" + AdConfig.getVariantName() + ")", androidId);
        Logger.init(deviceInfo, PermissionUtils.isLollipopOrHigher());
        
        // The stream is closed in the finally block whatever happens, and a failure to close is
        // ignored.
        InputStream istream = new BufferedInputStream(activity.getResources().openRawResource(this.themeResources.repo2ResId));
        try {
            ChunkStore resource = new ChunkStore();
            // A false result only raises loadFailed and loading continues; an IOException is
            // logged instead and leaves loadFailed unchanged.
            if (!resource.read(istream))
                loadFailed = true;
            stringTable.load(resource);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } finally {
            try {
                istream.close();
            } catch (IOException ignored) {
            }
        }
    }
    
    
    public final GameOptions getGame()
    {
        return game;
    }
    
    
    public final StringTable getStrings()
    {
        return stringTable.get(language);
    }
    
    
    public final String getString(int templateId, Object... tokens)
    {
        StringTable table = getStrings();
        // The template is filled with the tokens by the table of the current language, so changing
        // language changes every later result.
        return table.getString(templateId, tokens);
    }
    
    
    /**
     * Bits are only ever added here; flagging the same option twice leaves the mask unchanged.
     */
    public final void addDialogFlag(DialogOption option)
    {
        // RATE is bit 1 and BRASAREN_ONLINE_ADS is bit 2. The mask is stored under key 1, so
        // these bits must stay fixed. Any other option fails.
        switch (option) {
            case RATE:
                shownDialogs |= 1;
                break;
            case BRASAREN_ONLINE_ADS:
                shownDialogs |= 2;
                break;
            default:
                CheckersUtils.fail();
        }
    }
    
    
    protected final void saveToPrefs(String prefsName, String elemName)
    {
        StateBundle chunks = new StateBundle();
        writeState(chunks);
        final SharedPreferences.Editor prefsEditor =
                activity.getSharedPreferences(prefsName, Activity.MODE_PRIVATE).edit();
        // Clearing first removes every other key in this preferences file, so after commit it
        // holds only elemName.
        prefsEditor.clear();
        prefsEditor.putString(elemName, chunks.encode());
        prefsEditor.commit(); // don't care about the result even if it's false
    }
    
    
    // update your own settings entries in the descendant classes
    protected void writeState(StateBundle out)
    {
        // Six booleans packed by packFlags; readState unpacks them bit by bit in the same order.
        out.putInt(0, packFlags()); // bit field
        out.putInt(1, shownDialogs);
        out.putString(2, language);
        out.putString(3, boardTheme);
        out.putInt(4, movesSinceOffer);
    }
    
    
    protected final void loadFromPrefs(String prefsName, String elemName)
    {
        SharedPreferences prefs = activity.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        // A missing entry gives an empty bundle, so readState keeps the current field values for
        // every key and picks the language from the locale.
        String encodedVal = prefs.getString(elemName, null); // null if missing
        
        StateBundle chunks = new StateBundle();
        if (encodedVal != null)
            chunks.decode(encodedVal);
        readState(chunks);
    }
    
    
    protected void readState(StateBundle chunks)
    {
        // Current flags are the fallback when key 0 is absent. With the constructor defaults that
        // is 1+4+8+16+32 = 61 (coordinates off).
        final int defaultFlags = packFlags();
        int flags = chunks.getInt(0, defaultFlags);
        moveSound = (flags & 1) != 0;
        showCoordinates = (flags & 2) != 0;
        themeFrame = (flags & 4) != 0;
        keepScreenOn = (flags & 8) != 0;
        portrait = (flags & 16) != 0;
        animated = (flags & 32) != 0;
        
        // A saved language is used as stored; the locale fallback below runs only when key 2 is
        // absent.
        language = chunks.getString(2);
        if (language == null) {
            language = Locale.getDefault().getLanguage();
            // Example: locale "zh" with no "zh" table becomes "zh_CN", "ko" becomes "ko_KR", and
            // any other missing language such as "fr" becomes "en".
            if (!stringTable.keys().contains(language)) {
                if (language.startsWith("zh"))
                    language = "zh_CN";
                else if (language.startsWith("ko"))
                    language = "ko_KR";
                else // default
                    language = "en";
            }
            // paranoically check that new string properties can be retrieved
            if (!stringTable.get(language).isValid())
                language = "en";
        }
        
        // A missing theme keeps the current boardTheme, which is ".wood." straight after
        // construction.
        String savedTheme = chunks.getString(3);
        if (savedTheme == null)
            savedTheme = boardTheme;
        this.boardTheme = savedTheme;
        
        movesSinceOffer = chunks.getInt(4, movesSinceOffer);
        shownDialogs = chunks.getInt(1, shownDialogs);
    }
    
    
    private int packFlags()
    {
        int flags = 0;
        // Bit f follows array order: moveSound=1, showCoordinates=2, themeFrame=4, keepScreenOn=8,
        // portrait=16, animated=32. readState depends on this order.
        final boolean[] flagsArray = new boolean[] {moveSound, showCoordinates, themeFrame, keepScreenOn, portrait,
                animated};
        for (int f = 0; f < flagsArray.length; ++f) {
            if (flagsArray[f])
                flags |= 1 << f;
        }
        return flags;
    }
    
    
    /**
     * Key 1000 always gets the rules; position and move blob go under 1002 and 1001 only when
     * GameSaver.serialize returns a blob, otherwise those keys are not written.
     */
    protected final void writeBoard(StateBundle outChunks, int opponentsId, int opponentsType, int myType)
    {
        outChunks.putEnum(1000, game.getRules());
        int bestPos = game.position;
        byte[] blob = GameSaver.serialize(game);
        if (blob != null) {
            outChunks.putInt(1002, bestPos);
            if (blob == null)
                outChunks.chunks.remove(1001);
            else
                outChunks.chunks.put(1001, blob);
        }
    }
    
    
    protected final void readBoard(StateBundle inChunks, int opponentsId, int opponentsType, int myType)
    {
        // Rules are applied whenever present, but moves are restored only when rules, a
        // non-negative position and a blob are all present; otherwise the move list is cleared. A
        // blob that decodeMoves rejects leaves the game cleared, since decodeMoves clears on each
        // failure path.
        Rules rules = inChunks.getEnum(1000, Rules.values(), null);
        int bestPos = inChunks.getInt(1002, -1);
        byte[] blob = inChunks.chunks.get(1001);
        if (rules != null)
            game.setRules(rules);
        if ((rules != null) && (bestPos >= 0) && (blob != null)) {
            if (DrawUtils.decodeMoves(game, blob))
                game.stepHistory(bestPos);
        } else {
            game.clearMoves();
        }
    }
}
