/*
 * File browser over the device file system, using FileConnection and FileSystemRegistry, for
 * picking a picture to upload. It lists the roots or the current folder as list items, moves into
 * a folder or up through the "..." entry, and checks a chosen file's extension and size. A file
 * that passes is opened as an input stream kept in a field, and an ImageUploadThread is started
 * with this picker. Item selection runs a FileOpenTask on a new thread with the item's label.
 */
package com.mi.gameonline.main;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

import unnamed.ListItem2;
import unnamed.ListScreen;
import unnamed.ListItem;
import unnamed.Theme;

public final class ImagePicker
  extends ListScreen
{
  /**
   * Holds "/" for the root list, or a folder path built from entry names, to which names are
   * appended directly.
   */
  private String currentPath;
  private final AppContext game;
  /**
   * Opened by selectFile and read by the upload thread through this picker.
   */
  InputStream stream;
  
  public ImagePicker(String title, String titleText, int flags, Theme theme, AppContext game)
  {
    super(title, titleText, 4, theme.getNormalFont());
    setTheme(theme);
    setBounds(0, 0, GameContext.getInstance().handler.width(), GameContext.getInstance().handler.height());
    this.game = game;
    this.currentPath = "/";
  }
  
  public final void onBack()
  {
    // Leaving the picker refreshes the local player's info, passing true.
    this.game.refreshUserInfo(LocalPlayer.info, true);
  }
  
  final void changeDirectory(String item)
  {
    if (this.currentPath.equals("/"))
    {
      // At the root there is no parent, so "..." does nothing and no reload happens.
      if (item.equals("...")) {
        return;
      }
      this.currentPath = item;
    }
    else
    {
      if (item.equals("..."))
      {
        int i;
        // Searches from the second-to-last char to skip the trailing slash, e.g. "E:/pics/"
        // becomes "E:/", and "E:/" finds no slash and goes back to "/".
        if ((i = this.currentPath.lastIndexOf('/', this.currentPath.length() - 2)) != -1) {
          this.currentPath = this.currentPath.substring(0, i + 1);
        } else {
          this.currentPath = "/";
        }
      }
      else
      {
        // Relies on folder names from list() ending in '/', so the path stays well formed.
        this.currentPath = (this.currentPath + item);
      }
    }
    loadDirectory();
  }
  
  private void loadDirectory()
  {
    Enumeration entries = null;
    FileConnection con = null;
    // An IOException stops the listing, leaving the entries added so far on screen.
    try
    {
      clearItems();
      if ("/".equals(this.currentPath))
      {
        // At the root the mount points are listed and no "..." entry is added.
        entries = FileSystemRegistry.listRoots();
      }
      else
      {
        con = (FileConnection)Connector.open("file://localhost/" + this.currentPath);
        entries = con.list();
        // The parent entry comes first in every folder listing.
        addEntry("...");
      }
      while (entries.hasMoreElements())
      {
        String name = (String)entries.nextElement();
        // Folders and files are added the same way; only the '/' suffix tells them apart.
        if (name.charAt(name.length() - 1) == '/') {
          addEntry(name);
        } else {
          addEntry(name);
        }
      }
      if (con != null) {
        con.close();
      }
    }
    catch (IOException e) {}
  }
  
  final void selectFile(String file)
  {
    // An extension counts only past index 0 and only in all-lower or all-upper case, so "a.Png" is
    // rejected.
    if ((file.indexOf(".png") <= 0) && (file.indexOf(".PNG") <= 0) && 
      (file.indexOf(".jpg") <= 0) && (file.indexOf(".JPG") <= 0) && 
      (file.indexOf(".gif") <= 0) && (file.indexOf(".GIF") <= 0))
    {
      this.game.showMessage("Bạn phải chọn 1 file ảnh!");
      return;
    }
    // Any failure while opening or reading the file is swallowed, and no message is shown.
    try
    {
      System.out.println("file://localhost/" + this.currentPath + file);
      FileConnection con = (FileConnection)Connector.open("file://localhost/" + this.currentPath + file);
      System.out.println("file size: " + con.fileSize());
      // Files over 100000 bytes are refused before the existence check.
      if (con.fileSize() > 100000L)
      {
        this.game.showMessage("file ảnh phải nhỏ hơn 100KB!");
        return;
      }
      if (!con.exists()) {
        throw new IOException("File does not exists");
      }
      this.stream = con.openInputStream();
      if (this.stream != null) {
        new ImageUploadThread(this).start();
      }
      // The chat panel is shown whether or not the upload thread was started.
      this.game.chatPanel.show();
    }
    catch (Exception e) {}
  }
  
  public final void show()
  {
    System.out.println("show SimpleImageAccess!");
    this.game.clearItems();
    this.game.clearTitle();
    this.game.clearMenu();
    
    // Soft keys are reset to choose and back before the folder is loaded.
    this.game.addActionItem("Chọn", 135);
    this.game.addBackItem("Quay lại", 136);
    
    this.game.refreshView();
    loadDirectory();
    
    super.show();
  }
  
  private void addEntry(String text)
  {
    // Every entry gets id -1; only its label identifies it.
    ListItem item = new ListItem(-1L, text, "", -1);
    addItem(item, 4, this.game.context.handler.getNormalFont(), this.game.context.handler.getNormalFont());
  }
  
  static AppContext gameOf(ImagePicker picker)
  {
    // Static access to the picker's AppContext.
    return picker.game;
  }

  /** Opens the chosen folder or uploads the chosen picture, off the paint thread. */
  public final void onItemSelected(ListItem2 item)
  {
    new Thread(new FileOpenTask(this, item.getLabel())).start();
  }
  
  public final void cancel()
  {
    // Cancelling behaves exactly like going back.
    onBack();
  }
}
