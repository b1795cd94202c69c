package org.jboss.deployment.ctrl;

/**
 * Tests a set's second name against a link-ref pattern: '*' stands for any run of characters,
 * none included, and every other character stands for itself.
 */
public class Helper{

  /**
   * False when either argument is null, so a null patch name never matches.
   */
  public static boolean match(String pattern, String name){
    if(pattern == null || name == null) return false;
    int p = 0;
    int n = 0;
    int star = -1;
    int mark = 0;
    while(n < name.length()){
      if(p < pattern.length() && pattern.charAt(p) == '*'){
        star = p++;
        mark = n;
      }else if(p < pattern.length() && pattern.charAt(p) == name.charAt(n)){
        p++;
        n++;
      }else if(star != -1){
        // The last '*' takes one more character and the rest of the pattern is tried again.
        p = star + 1;
        n = ++mark;
      }else{
        return false;
      }
    }
    while(p < pattern.length() && pattern.charAt(p) == '*') p++;
    return p == pattern.length();
  }
}
