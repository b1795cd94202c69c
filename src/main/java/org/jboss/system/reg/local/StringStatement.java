/*
 * Evaluates integer expressions with +, -, * and / and parentheses, returning the result as a
 * decimal string. calc asks removeBracket to split the text at its loosest top-level operator,
 * then evaluates both sides recursively through the calc helpers. A text with no operator is
 * returned trimmed and unchecked.
 */
package org.jboss.system.reg.local;

/**
 * algebra di stringa per calcolare le operazioni tra stringhe
 *
 */
public class StringStatement {
	private static final char TOKEN_L = '(';
	private static final char TOKEN_R = ')';
    
    /**
     * Operators ranked in pairs from tightest to loosest binding: '/' and '*' rank 0, '-' and '+'
     * rank 1; any other char ranks 4.
     */
    private static final int[] order = {'/','*','-','+'};

	
    
	/**
	 * Operands are parsed with Integer.parseInt, so a non-numeric operand raises
	 * NumberFormatException and a zero divisor ArithmeticException, neither wrapped in
	 * WrongArgumentException; int results wrap on overflow.
	 */
	private static String calcSum(String v1, String v2) throws WrongArgumentException {
		int i1 = Integer.parseInt(calc(v1));
		int i2 = Integer.parseInt(calc(v2));
		int result = i1 + i2;
		return Integer.toString(result);
	}
	private static String calcSub(String v1, String v2) throws WrongArgumentException {
		int i1 = Integer.parseInt(calc(v1));
		int i2 = Integer.parseInt(calc(v2));
		int result = i1 - i2;
		return Integer.toString(result);
	}
	private static String calcMut(String v1, String v2) throws WrongArgumentException {
		int i1 = Integer.parseInt(calc(v1));
		int i2 = Integer.parseInt(calc(v2));
		int result = i1 * i2;
		return Integer.toString(result);
	}
	private static String calcDiv(String v1, String v2) throws WrongArgumentException {
		int i1 = Integer.parseInt(calc(v1));
		int i2 = Integer.parseInt(calc(v2));
		int result = i1 / i2;
		return Integer.toString(result);
	}

    /**
     * Halving the index gives the rank, so "-" at index 2 ranks 1.
     */
    private static int findOrder(char ch) {
        for (int i = 0; i < order.length; i++) {
            if (ch == order[i]) {
                return i / 2;
            }
        }
        
        return 4;
    }
    
    
    /**
     * Returns the looser-binding operator; on equal ranks the second argument wins, so the later
     * operator is chosen and chains evaluate left to right: "8-2-1" splits at its second "-" into
     * "8-2" and "1", giving 5.
     */
    private static char getSmaller(char ch1, char ch2) {	
        int o1 = findOrder(ch1);
        int o2 = findOrder(ch2);
        
        return (o1 > o2)?ch1:ch2;
    }
	
	
	/**
	 * il metodo in ingresso prende una stringa del tipo "xxx&yyy" dove
     * & rappresenta l'opearzione e scompone la stringa in ingresso
     * isolando la parte in prossimita` di "&" e parentesizzando il resto,
     * rispettando l'ordine degli operatori.
     *
	 * @exception WrongArgumentException
	 */
	private static String[] removeBracket(String str) throws WrongArgumentException {
		str = str.trim();
        
        // A leading sign is read against zero, so "-5" becomes "0-5"; a leading * or / has no left
        // operand and is rejected.
        if (str.startsWith("+") || str.startsWith("-")) {
            str = "0" + str;
        } else if (str.startsWith("*") || str.startsWith("/")) {
            throw new WrongArgumentException("failed! str=" + str, null);
        }	

        char[] chars = str.toCharArray();

        char  op = 0;
        int   index = -1;
        int   counter = 0;
        int   nozeros = 0;
        char  ch;

        for (int i = 0; i < chars.length; i++) {
            ch = chars[i];
            if (ch == TOKEN_L) {
                counter++;
            }
            if (ch == TOKEN_R) {
                counter--;
                if (counter < 0) {
                    throw new WrongArgumentException("failed! str=" + str, null);
                }
            }
            // Only operators outside all parentheses are split candidates; nozeros counts
            // characters inside brackets, but not the bracket that brings the depth back to zero.
            if (counter != 0) {
                nozeros++;
            } else {
                if ((ch == '+') || (ch == '-')|| (ch == '*')|| (ch == '/')) {
                    if (op == 0) {
                        op = ch;
                        index = i;
                    } else {
                        // For "2+3*4" the + stays chosen because * binds tighter, giving "2", "+",
                        // "3*4" and the result 14.
                        op = getSmaller(op, ch);
                        if (op == ch) {
                            index = i;
                        }
                    }
                }
            }
        }
        // Unclosed brackets are rejected, as are closing brackets without an opener.
        if (counter != 0) {
            throw new WrongArgumentException("failed! str=" + str, null);
        }

        // All characters but the last lie inside brackets only when one pair encloses the whole
        // text: "(1+2)" counts 4 of 5 and is unwrapped to "1+2", while "(1)+(2)" is split at its
        // +.
        if ((chars.length > 2) && (nozeros == (chars.length-1))) {
            return removeBracket(str.substring(1,str.length()-1));
        }
        if (index != -1) {
            String[] v = new String[]{str.substring(0,index),new String(new char[]{op}),str.substring(index+1)};
            return v;
        } else { // nessun operatore
            return new String[] {str};
        }
	}

	
	/**
	 * calcola il valore intero dell'espressione e lo restituisce come stringa
	 */
	public static String calc(String str) throws WrongArgumentException {
		String[] v = removeBracket(str);
		if (v.length == 1) {
            return v[0];
        } else {
            if (v[1].equals("+")) {
                return calcSum(v[0], v[2]);
                
            } else if (v[1].equals("-")) {
                return calcSub(v[0], v[2]);
                
            } else if (v[1].equals("*")) {
                return calcMut(v[0], v[2]);
                
            } else {
                return calcDiv(v[0], v[2]);
                
            }
        }
	}
	
}
