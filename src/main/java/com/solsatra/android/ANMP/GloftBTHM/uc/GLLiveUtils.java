/*
 * Builds requests for a GLLive web script. Parameters are joined as pipe-separated key and value
 * pairs, packed into url-safe 6-bit text by SSEncDec_ByteArray2Blob, and sent as the b query value
 * together with v=4. Registration keeps the finished URL and the listener in static fields and
 * starts a RegisterTask on a new thread. A second call therefore replaces both values.
 * getErrorMessage turns server error codes into readable names.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

public class GLLiveUtils
{
  static final String scriptPath = "/GenericXPlayer_v1.php";
  static final String requestCodeS = "s";
  static final String requestCodeR = "r";
  static final String errorCodeUsernameTaken = "48";
  static final int gameType = 11;
  static RegisterListener registerListener;
  static String pendingRegisterUrl;
  public static int connectTimeoutMs;
  public static int readTimeoutMs;
  public static int bufferSize;
  
  static
  {
    connectTimeoutMs = 10000;
    // The read timeout is three times the connect timeout, which gives 30000 ms.
    readTimeoutMs = connectTimeoutMs * 3;
    bufferSize = 4096;
  }
  
  /**
   * Returns the index of the first entry equal to element, or -1 if there is none. A null element
   * throws.
   */
  static int find(String[] array, String element)
  {
    int i;
    for (i = 0;; i++)
    {
      if (i >= array.length)
        return -1;
      if (element.equals(array[i]))
        break;
    }
    return i;
  }
  
  // packs the input chars into 6-bit groups mapped to a url-safe alphabet
  static String SSEncDec_ByteArray2Blob(String input)
  {
    // iResLen is used only in the final check. It is 1 for an empty input and 3 for a one-char
    // input.
    int iLen = input.length();
    int iResLen = iLen * 8 / 6;
    if (iResLen > 0) {
      iResLen += 2;
    } else {
      iResLen++;
    }
    StringBuffer strRet = new StringBuffer(500);
    int iIndexIn = 0;
    // iSh counts the bits of the current char that are not yet emitted, and groups are taken from
    // the low bits upward. Example for "A" (65): the first group is 65&63=1, which gives 'b' and
    // leaves iSh at 2. The second group is 65>>>6=1, which gives 'b' again, so the result is "bb".
    int iSh = 8;

    while (iIndexIn < iLen)
    {
      int iValTemp = input.charAt(iIndexIn) >>> 8 - iSh;
      if (iSh < 6)
      {
        iIndexIn++;
        if (iIndexIn < iLen)
        {
          // When fewer than six bits remain, the high bits of the group are filled from the next
          // char.
          iValTemp |= input.charAt(iIndexIn) << iSh;
          iSh += 2;
        }
      }
      else
      {
        iSh -= 6;
        if (iSh == 0)
        {
          iIndexIn++;
          iSh = 8;
        }
      }
      strRet.append(SSEncDec_GetCharFromKeyByIndex(iValTemp & 63));
    }
    if ((iSh == 8) && (iResLen != 1)) {
      strRet.setCharAt(0, SSEncDec_GetCharFromKeyByIndex(0));
    }
    return strRet.toString();
  }
  
  static char SSEncDec_GetCharFromKeyByIndex(int iIndex_)
  {
    char ch;
    // Indexes 0 to 25 give 'a' to 'z', 26 to 51 give 'A' to 'Z', and 52 to 61 give '0' to '9'.
    // Index 62 gives '_' and 63 gives '-'.
    if (iIndex_ < 26) {
      ch = (char)(97 + iIndex_);
    } else if (iIndex_ < 52) {
      ch = (char)(39 + iIndex_);
    } else if (iIndex_ < 62) {
      ch = (char)(-4 + iIndex_);
    } else if (iIndex_ == 62) {
      ch = '_';
    } else {
      ch = '-';
    }
    return ch;
  }
  
  static void setRegisterListener(RegisterListener registerListener)
  {
    GLLiveUtils.registerListener = registerListener;
  }
  
  private static StringBuffer getRegisterParameter(final String username, final String password){
    // The username is used twice: as the u value, and again as the e value with a fixed domain
    // appended.
    return new StringBuffer(500).append("f").append("|").append(gameType).
        append("|").append("i").append("|").append("GLLIVE_GAME_ID").
        append("|").append("u").append("|").append(username).
        append("|").append("p").append("|").append(password).
        append("|").append("e").append("|").append(username).append("@users.example").
        append("|").append("c").append("|").append("CN").
        append("|").append("ef").append("|").append("0").
        append("|").append("o").append("|").append("1").
        append("|").append("ver").append("|").append("1.5.1").
        append("|").append("gllive").append("|").append("1").
        append("|");
  }
  
  private static StringBuffer encodeParameter(final StringBuffer param){
    String data = SSEncDec_ByteArray2Blob(param.toString());
    // The base address is VersionCheck.getGLLiveOpe() followed by the script path.
    return new StringBuffer(1000).append(VersionCheck.getGLLiveOpe()+scriptPath).
        append("?").append("b").append("=").append(data).
        append("&").append("v").append("=").append("4");
  }
  
  private static void doSendRegister(final String url){
    // The URL reaches the task only through this static field, so a later call overwrites it.
    pendingRegisterUrl = url;
    new Thread(new RegisterTask()).start();
  }
  
  public static void sendRegister(final String username, final String password, final RegisterListener listener){
    StringBuffer param = getRegisterParameter(username, password);
    String url = encodeParameter(param).toString();
    setRegisterListener(listener);
    doSendRegister(url);
  }
  
  // The trophy report of a GLLive login (trophy id t), sent like the register request
  public static String getTrophyUrl(final String username, final String password, final int trophyId){
    return encodeParameter(new StringBuffer(500).append("f").append("|").append(gameType).
        append("|").append("i").append("|").append("GLLIVE_GAME_ID").
        append("|").append("u").append("|").append(username).
        append("|").append("p").append("|").append(password).
        append("|").append("t").append("|").append(trophyId).
        append("|")).toString();
  }

  public static void main(final String[] args){
    sendRegister("test_user_1", "PASSWORD_PLACEHOLDER", new RegisterCallbackImpl());
  }

  static String getErrorMessage(String s)
  {
    // An unknown code, including null, gives "ERROR_OTHER". For example, "48" gives
    // "ERROR_USERNAME_TAKEN".
    String[][] as = { { "-1", "ERROR_PENDING" }, { "27", "ERROR_NO_RESPONSE" }, { "46", "ERROR_NO_USERNAME" }, { "48", "ERROR_USERNAME_TAKEN" }, { "49", "ERROR_INVALID_USERNAMEORPASSWORD" }, { "54", "ERROR_NO_EMAIL" }, { "55", "ERROR_INVALID_EMAIL" }, { "67", "ERROR_USERNAME_NOTEXISTS" }, { "97", "ERROR_EMAIL_USED" }, { "98", "ERROR_WRONG_PARAMETER" } };
    for (int i = 0; i < as.length; i++)
    {
      if (as[i][0].equals(s))
      {
        return as[i][1];
      }
    }
    return "ERROR_OTHER";
  }
}
