/*
 * Adds $[...] integer arithmetic on top of ${...} references. Values read through getRegistryItem
 * and text passed to resolveString first have their references expanded by the base class, then
 * each $[expr] is replaced by its value from StringStatement.calc. Reference names are computed
 * too, since resolveToken evaluates $[...] inside a reference before looking it up. Raw reads are
 * not overridden and return values with both kinds of formula untouched.
 */
package org.jboss.system.reg.local;

import org.jboss.system.reg.Registry;
import org.jboss.system.reg.RegistryContext;
import org.jboss.system.reg.RegistryException;

/**
 * implementazione di supporto per la risoluzione delle dipendenze usando i token
 *
 */
public class LocalRegistryCtx3 extends LocalRegistryCtx {
    private static final String C_TOKEN_L = "$[";
    private static final String C_TOKEN_R = "]";

    
    public LocalRegistryCtx3() {
        super();
    }
    

    public LocalRegistryCtx3(RegistryContext link, RegistryContext resolver) {
        super(link, resolver);
    }

    
    public LocalRegistryCtx3(Registry server, RegistryContext link, RegistryContext resolver) {
        super(server, link, resolver);
    }

    
    /**
     * For a stored "$[2+3]px" the result is "5px"; a missing item fails before any arithmetic is
     * done.
     */
    public String getRegistryItem(String pathName) throws RegistryException {
        return resolveCalcs(super.getRegistryItem(pathName));
    }

  
    public String resolveString(String in) throws RegistryException {
        return resolveCalcs(super.resolveString(in));
    }


    /**
     * Arithmetic errors reported by calc are rewrapped as RegistryException with the offending
     * expression in the message.
     */
    private String calcToken(String str) throws RegistryException {
        try {
            return StringStatement.calc(str);
        } catch (WrongArgumentException e) {
                throw new RegistryException("str=" + str, e);
        }
    }
        
    /**
     * risolve le espressioni racchiuse tra $[ e ] calcolandone il valore
     */
    private String resolveCalcs(String str) throws RegistryException {
        String part1;
        String part2;
        String part3;
        String part4;
        
        // Same scan as resolveVars with $[ and ], but a ] before the first $[ is plain text; each
        // pass replaces the first formula with its computed value.
        while (true) {
            int indexL = str.indexOf(C_TOKEN_L);
            // The ] is sought from the opening $[ onward; with no $[ at all the method returns
            // before indexR is used.
            int indexR = str.indexOf(C_TOKEN_R, indexL);
            if (indexL == -1) {
                return str;
            } else if (indexR == -1) {
                throw new RegistryException("**(**", new Exception());
            } else if (indexR < indexL) {
                return str;
            } else {
                part1 = str.substring(0, indexL);
                part2 = str.substring(indexL + C_TOKEN_L.length());
                int iL = part2.indexOf(C_TOKEN_L);
                int iR = part2.indexOf(C_TOKEN_R);
                if ((iL == -1) || (iR < iL)) {
                    part3 = part2.substring(0, iR);
                    part4 = part2.substring(iR + C_TOKEN_R.length());
                    part2 = calcToken(part3) + part4;
                } else {
                    // A nested $[ before the first ] is computed first, and the ] left after it
                    // closes the outer expression.
                    part2 = resolveCalcs(part2);
                    int r = part2.indexOf(C_TOKEN_R);
                    if (r == -1) {
                        throw new RegistryException("**(**", new Exception());
                    } else {
                        part3 = part2.substring(0, r);
                        part4 = part2.substring(r + C_TOKEN_R.length());
                        part2 = calcToken(part3) + part4;
                    }
                }
                str = part1 + part2;
            }
        }
    }

    protected LocalRegistryCtx create(Registry server, RegistryContext link, RegistryContext resolver) {
        return new LocalRegistryCtx3(server, link, resolver);
    }

    
	/**
	 * The reference name is computed first, so "${item$[1+1]}" reads the item item2; when no
	 * resolver is set, the value read goes through this class's getRegistryItem, so its arithmetic
	 * is done as well.
	 */
	protected String resolveToken(String str)
			throws RegistryException {
        
        str = resolveCalcs(str);
        
        return super.lookupReferenceValue(str);
	}
    
}
