package com.aldenor.homebase.categories;

/**
 * A category that cannot be selected or deselected.
 */
public class FixedCategory extends Category {

   public FixedCategory(int id, String name, String icon, boolean selected) {
      super(id, name, icon);
      if (selected) {
         super.toggle();
      }
   }

   /**
    * Does nothing, so the selection set in the constructor can never change.
    */
   @Override
   public void toggle() {
   }

}
