package com.solsatra.android.ANMP.GloftBTHM.uc.billing.common;

/**
 * What the player typed in the billing forms: the account (e-mail login and password) and the
 * card. Every field starts as "".
 */
public class UserInfo
{
  private String login = "";
  private String password = "";
  private String cardNumber = "";
  private String cardExpiry = "";
  private String cardCvv = "";

  public String getLogin()
  {
    return this.login;
  }

  public void setLogin(String login)
  {
    this.login = login;
  }

  public String getPassword()
  {
    return this.password;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public String getCardNumber()
  {
    return this.cardNumber;
  }

  public void setCardNumber(String cardNumber)
  {
    this.cardNumber = cardNumber;
  }

  /**
   * The card's expiry date as typed (MM/YY).
   */
  public String getCardExpiry()
  {
    return this.cardExpiry;
  }

  public void setCardExpiry(String cardExpiry)
  {
    this.cardExpiry = cardExpiry;
  }

  public String getCardCvv()
  {
    return this.cardCvv;
  }

  public void setCardCvv(String cardCvv)
  {
    this.cardCvv = cardCvv;
  }
}
