/*
 * Builds a login form from two text entries (ids 102 and 103, the second in password mode) and a
 * remember check box, all held by one menu attached to the canvas. The constructor fills the form
 * from the "user_game" record store. login() checks the input, writes the remember flag and
 * credentials back to that store, and then shows the dialogs that carry out the login. update()
 * watches the check box and rebuilds the canvas commands whenever its state changes.
 */
package com.mi.gameonline.main;

import javax.microedition.lcdui.Graphics;
import unnamed.ItemFactory;
import unnamed.CheckBox;
import unnamed.GameEvent;
import unnamed.RecordStream;
import unnamed.TextEntry;
import unnamed.TextInputField2;

public final class LoginScreen extends GameEvent
{
   AppContext canvas;
   public ItemFactory menu;
   private TextEntry userField;
   private TextEntry passwordField;
   public CheckBox rememberCheck;
   /**
    * Last check-box state seen by update(). It starts false while the constructor checks the box,
    * so the first update() always rebuilds the commands.
    */
   private boolean lastRemember = false;
   /**
    * True only when the store's leading flag was true. buildMenu() reads it to choose how the
    * login command is added.
    */
   private boolean hasSavedUser = false;

   public LoginScreen(AppContext canvas) {
      super("LoginSimple", 8);
      this.canvas = canvas;
      // The form sits at 75 or 125, leaving room for the logo that paint() draws at 25 or 60.
      // Example: on a 320-pixel screen with ready false, the height is 320 - 125 - 12 = 183.
      int top = GameContext.ready ? 75 : 125;
      int width = GameContext.getInstance().handler.getScreenWidth() - 80;
      int left = 40;
      int height = GameContext.getInstance().handler.getScreenHeight() - top - 12;
      // self and screen are only aliases of this.
      LoginScreen self = this;
      int menuTop = top;
      int menuWidth = width;
      int menuHeight = height;
      LoginScreen screen = self;
      self.menu = new ItemFactory("MENU", self.canvas);
      screen.menu.setBounds(left, menuTop, menuWidth, menuHeight);
      this.userField = this.menu.addTextEntry(102, "T\u00ean \u0111\u0103ng nh\u1eadp ");
      ((TextInputField2)this.menu.getItem(102)).setInputMode(1);
      this.passwordField = this.menu.addTextEntry(103, "M\u1eadt kh\u1ea9u ");
      ((TextInputField2)this.menu.getItem(103)).setInputMode(1);
      ((TextInputField2)this.menu.getItem(103)).setPasswordMode(true);
      this.canvas.setMenu(this.menu);
      this.rememberCheck = this.menu.addCheckBox(1, "Nh\u1edb th\u00f4ng tin");
      this.rememberCheck.setChecked(true);

      // Restore the remembered credentials, if any were saved
      try {
         RecordStream store;
         // The record layout is a boolean, then the username and the password only when that
         // boolean is true. login() writes in the same order. If open returns false, the defaults
         // stay in place.
         if((store = new RecordStream()).open("user_game", 0)) {
            screen.hasSavedUser = store.readBoolean();
            if(screen.hasSavedUser) {
               screen.rememberCheck.setChecked(true);
               ((TextInputField2)screen.menu.getItem(102)).setText(store.readString());
               ((TextInputField2)screen.menu.getItem(103)).setText(store.readString());
            } else {
               screen.rememberCheck.setChecked(false);
            }

            store.close();
         }
      } catch (Exception e) {
         ;
      }

      GameContext.loadLoginData();
   }

   /**
    * Order matters: the menu is reattached before the commands are rebuilt, and only then is it
    * released and the base class shown.
    */
   public final void release() {
      this.canvas.setMenu(this.menu);
      this.buildMenu();
      this.menu.release();
      super.show();
   }

   public final void show() {
      this.release();
   }

   public final void paint(Graphics g) {
      if(GameContext.ready) {
         // Anchor 17 is HCENTER|TOP, so the logo is centred horizontally with its top at y.
         g.drawImage(GameContext.logoImage, g.getClipWidth() / 2, 25, 17);
      } else {
         g.drawImage(GameContext.logoImage, g.getClipWidth() / 2, 60, 17);
      }
      this.menu.paint(g);

   }

   private void buildMenu() {
      this.canvas.clearItems();
      this.canvas.clearOptions();
      this.canvas.resetMenu();
      // On pointer devices login is always an option. Otherwise it becomes an option only when a
      // saved user exists and the box is unchecked.
      if(GameContext.getInstance().supportsPointerEvents()) {
         this.canvas.addOption("\u0110\u0103ng nh\u1eadp", 125);
      } else if(!this.rememberCheck.isChecked() && this.hasSavedUser) {
         this.canvas.addOption("\u0110\u0103ng nh\u1eadp", 125);
      } else {
         this.canvas.addItem("\u0110\u0103ng nh\u1eadp", 125);
      }

      this.canvas.addFixedItem("X\u00f3a", 128);
      this.canvas.addItem("\u0110\u0103ng k\u00fd", 13);
      // The extra item with command 126 is only offered on devices without pointer events.
      if(!GameContext.getInstance().supportsPointerEvents()) {
         this.canvas.addItem("K\u00fd t\u1ef1 \u0111\u1eb7c bi\u1ec7t", 126);
      }

      this.canvas.addItem("Tho\u00e1t", 36);
   }

   public final String getUsername() {
      return ((TextInputField2)this.menu.getItem(102)).getText();
   }

   /** The name typed in, which becomes the player's name once the server accepts it. */
   public final String getRoomOpen() {
      return this.getUsername();
   }

   public final void login() {
      String username = ((TextInputField2)this.menu.getItem(102)).getText();
      String password = ((TextInputField2)this.menu.getItem(103)).getText();
      // Checks run in order and only the first failure is shown. For "a b" with an empty password,
      // the space error is reported.
      if(username.length() == 0) {
         this.canvas.showDialog(new NestedSortHandCommand(this, 2, this.canvas, "B\u1ea1n ch\u01b0a nh\u1eadp t\u00ean \u0111\u0103ng nh\u1eadp."));
      } else if(username.indexOf(" ") >= 0) {
         this.canvas.showDialog(new ClosePopupAction(this, 2, this.canvas, "T\u00ean \u0111\u0103ng nh\u1eadp kh\u00f4ng \u0111\u01b0\u1ee3c ch\u1ee9a d\u1ea5u c\u00e1ch tr\u1ed1ng!"));
      } else if(password.length() == 0) {
         this.canvas.showDialog(new CancelPopupAction(this, 2, this.canvas, "B\u1ea1n ch\u01b0a nh\u1eadp m\u1eadt kh\u1ea9u."));
      } else {
         LoginScreen self = this;

         try {
            RecordStream store;
            // The flag written is isSelected(), while the constructor and update() use
            // isChecked(). The credentials are stored only when it is true.
            if((store = new RecordStream()).open("user_game", 3)) {
               System.out.println((new StringBuffer()).append("mRemember.getRadioValue()").append(self.rememberCheck.isSelected()).toString());
               store.writeBoolean(self.rememberCheck.isSelected());
               if(self.rememberCheck.isSelected()) {
                  System.out.println((new StringBuffer()).append("Write : ").append(self.userField.getText()).toString());
                  String savedUser = self.userField.getText();
                  String savedPassword = self.passwordField.getText();
                  store.writeString(savedUser);
                  store.writeString(savedPassword);
               }

               store.close();
            }
         } catch (Exception e) {
            ;
         }

         this.canvas.showDialog(new LoginTask(this, 1, this.canvas, "\u0110ang \u0111\u0103ng nh\u1eadp...", true, username, password));
         // When the network reports a connection, a second dialog is shown straight after the
         // login dialog.
         if(this.canvas.app.network.isConnected()) {
            this.canvas.showDialog(new ReturnToMenuTask(this, 1, this.canvas, "\u0110ang \u0111\u0103ng nh\u1eadp...", true));
         }

      }
   }

   /**
    * A key the menu does not consume goes to the check box only while it is checked. Otherwise the
    * key is still reported as handled.
    */
   public final boolean handleKey(int key) {
      if(this.menu.handleKey(key)) {
         return true;
      }
      if(this.rememberCheck.isChecked()) {
         return this.rememberCheck.handleKey(key);
      }

      return true;
   }

   /**
    * Presses and releases are forwarded to the menu, but these handlers always return false.
    */
   public final boolean handlePress(int key, int action) {
      this.menu.handlePress(key, action);
      return false;
   }

   public final boolean handleRelease(int key, int action) {
      this.menu.handleRelease(key, action);
      return false;
   }

   public final boolean handleDrag(int key, int action) {
      return false;
   }

   public final void update(long elapsed) {
      this.menu.update(elapsed);
      if(this.lastRemember != this.rememberCheck.isChecked()) {
         this.lastRemember = this.rememberCheck.isChecked();
         this.buildMenu();
      }

   }
}
