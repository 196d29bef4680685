/*
 * Finds the handset maker and model from system properties when constructed, then on each getAnAd
 * call requests an advertisement over HTTP with those two values as query parameters. The reply is
 * read in small chunks into one string, and the text before its first '|' becomes adUrl; an empty
 * reply is replaced by a built-in default. A SecurityException during the request sets accepted to
 * false, so every later getAnAd call skips the request and returns false.
 */
package bbs.framework.helper;

import bbs.framework.game.BBSSmartGame;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Advertisement functionality class.
 * <p>
 * Defines the advertisement calls and the advertisements urls.
 */
 
public final class BBSAdClient {
  private BBSSmartGame game;
  public String adUrl = "";

  //private
  private String readString;
  /**
   * Read buffer of five bytes, so the reply arrives at most five bytes per read call.
   */
  private byte[] readData = new byte[5];
  private int bytesRead;
  /**
   * Set to false only by the SecurityException handler in getAnAd; once false, no further
   * connection is ever opened.
   */
  private boolean accepted = true;
  //public
  public boolean connectionAsked = false;
  public String adText[] = new String[20];
  public int rows = 0;
  public String brand = "";
  public String model = "";
  
  /**
   * Client constructor.
   *
   * @param rGame Game class instance.
   */
  public BBSAdClient(BBSSmartGame rGame){
    game = rGame;
    findBrandModel();
  }
  
  private void findBrandModel(){
    try {
      // Brands are tested in this fixed order and the first matching property wins; if none match,
      // the presence of a BlackBerry browser class decides, and otherwise brand stays empty.
      if (System.getProperty("com.nokia.imei") != null || System.getProperty("com.nokia.mid.imei") != null || System.getProperty("com.nokia.mid.IMEI") != null || System.getProperty("com.nokia.IMEI") != null || System.getProperty("phone.imei") != null) {
        brand = "nokia";
      }
      else if (System.getProperty("com.sonyericsson.imei") != null) {
        brand = "sonyericsson";
      }
      else if (System.getProperty("IMEI") != null || System.getProperty("com.motorola.IMEI") != null) {
        brand = "motorola";
      }
      else if (System.getProperty("com.samsung.imei") != null) {
        brand = "samsung";
      }
      else if (System.getProperty("com.siemens.imei") != null) {
        brand = "siemens";
      }
      else if (System.getProperty("com.lge.imei") != null) {
        brand = "lg";
      }
      else {
        try {
          Class.forName("net.rim.blackberry.api.browser.Browser");
          brand = "blackberry";
        }
        catch (Exception ex) {}
      }
      // device.model takes precedence over microedition.platform; model stays empty if neither is
      // set.
      if (System.getProperty("device.model") != null) {
        model = System.getProperty("device.model");
      }
      else if (System.getProperty("microedition.platform") != null) {
        model = System.getProperty("microedition.platform");
      }
    }
    catch (Exception ex) {}
  }
  
  /**
   * Get an advertisement from the ad server and keeps its url.
   *
   * @param font Not used.
   * @return true if a connection to the ad server was opened.
   */
  public boolean getAnAd(int font) {
    connectionAsked = true;
    boolean isOk = false;
    if (accepted) {
      HttpConnection hcon = null;
      DataInputStream dis = null;
      StringBuffer message = new StringBuffer("");
      try {
        hcon = (HttpConnection) Connector.open("http://ads.playhouse.example/getad/default.aspx?game=despicable&brand=" + brand + "&model=" + model);
        if (hcon != null) {
          isOk = true;
          dis = new DataInputStream(hcon.openInputStream());
          // Loops until read returns 0 or -1, calling sleepDelay between chunks.
          while ((bytesRead = dis.read(readData)) > 0) {
            readString = new String(readData, 0, bytesRead);
            message = message.append(readString);
            BBSSmartGame.sleepDelay(1L);
          }
        }
      }
      catch (SecurityException ex) {
        accepted = false;
      }
      catch (Exception ex) {}
      finally {
        try {
          if (hcon != null) {
            hcon.close();
          }
          if (dis != null) {
            dis.close();
          }
        }
        catch (Exception ex) {}
      }
      String ad = message.toString();
      message = null;
      // An empty reply, which includes a failed connection, falls back to the default ad string.
      if (ad.equals("")) {
        ad = "http://playhouse.example/javavisit/?game=despicable&billboard=1|Get more free high quality playhouse mobile games.";
      }
      // If the reply holds no '|', adUrl keeps its previous value.
      int pos = ad.indexOf('|');
      if (pos >= 0) {
        adUrl = ad.substring(0, pos);
      }
      ad = null;
      hcon = null;
      dis = null;
      System.gc();
    }
    connectionAsked = false;
    return isOk;
  }
}
