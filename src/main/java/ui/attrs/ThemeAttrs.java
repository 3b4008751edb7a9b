/*
 * Exposes one static final int array holding a single value.
 */
package ui.attrs;

public abstract class ThemeAttrs {
   
    
   public static final int[] attrs= new int[] {

        2130969091
    };
  
   
}
