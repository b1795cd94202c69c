/*
 * Gives path-based access to a tree of Registry nodes, starting from the node a context points at.
 * Names with a leading "/" restart at the root; other names are split on "/" and walked one
 * segment at a time, each step wrapping the next node in a fresh context built by the subclass's
 * create, so link and resolver travel along. Reads can expand ${...} formulas in stored values
 * through resolveVars, and the subclass's resolveToken decides what each formula yields, usually
 * by way of lookupReferenceValue. When a read finds nothing, the optional link context is asked
 * for the same item by its absolute path.
 */
package org.jboss.system.reg.local;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.jboss.system.reg.NullException;
import org.jboss.system.reg.Registry;
import org.jboss.system.reg.RegistryContext;
import org.jboss.system.reg.RegistryException;
import org.jboss.system.reg.RegistryNoExistException;
import org.jboss.system.reg.RegistryResolveException;

/**
 * Da un contesto puntato lungo l'albero dei registry pubblica
 * delle relative chiamate che si compongono a partire dal contesto puntato.
 *
 */
public abstract class LocalRegistryCtx implements RegistryContext {
	
    /**
     * Node of the tree this context points at; relative paths are taken from here, and its
     * absolute path name (ending in "/") is used to build the names handed to link and resolver.
     */
    private Registry server = null;
    /**
     * Fallback context asked for an item when it is missing here; null means no fallback.
     */
    private RegistryContext link = null;
    /**
     * Context that answers formula references in lookupReferenceValue; null means references are
     * read from this tree.
     */
    private RegistryContext resolver = null;

    
    /**
     * Starts on a new LocalRegistryCm with neither link nor resolver.
     */
    public LocalRegistryCtx() {
        server = new LocalRegistryCm();
    }

    
    public LocalRegistryCtx(RegistryContext link, RegistryContext resolver) {
        this();
        this.link = link;
        this.resolver = resolver;
    }

    
    /**
     * A null registry is replaced with a new LocalRegistryCm, so server is not null after
     * construction.
     */
    private LocalRegistryCtx(Registry server) {
        this.server = server;
        if (this.server == null) {
            this.server = new LocalRegistryCm();
        }
    }

    
    protected LocalRegistryCtx(Registry server, RegistryContext link,
                               RegistryContext resolver) {
        this(server);
        this.link = link;
        this.resolver = resolver;
    }

    
    /**
     * Affects only this context and the contexts it creates afterwards; contexts already handed
     * out keep the resolver they were built with.
     */
    public void setResolver(RegistryContext resolver) {
        this.resolver = resolver;
    }


    /**
     * Factory used on every navigation step; subclasses return their own type so that contexts
     * reached through paths keep the same formula handling.
     */
    protected abstract LocalRegistryCtx create(Registry server, RegistryContext link,
                                               RegistryContext resolver);
    

    /*
     * operazioni di creazione
     */
    public void createRegistryItem(String pathName, String value) throws RegistryException {
        // An absolute name restarts at the root with the leading slash dropped; "/" alone then has
        // no segments and is rejected below.
        if (pathName.startsWith("/")) { // nome assoluto
            LocalRegistryCtx ctx = create(server.getRoot(), link, resolver);
            ctx.createRegistryItem(pathName.substring(1), value);
            return;
        }
        // nome relativo
        StringTokenizer st = new StringTokenizer(pathName, "/");
        ArrayList<String> list = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        String[] tokens = list.toArray(new String[list.size()]);
        if (tokens.length == 0) {
            throw new RegistryException("invalid name!", new Exception());
        } else if (tokens.length == 1) {
            // A single segment is stored as an item of the current node.
            server.createRegistryItem(tokens[0], value);
        } else {
            // Rejoins the segments after the first, so "a/b/c" leaves "b/c" for the next level.
            String left = "";
            for (int i = 1; i < tokens.length; i++) {
                if (i == tokens.length - 1) {
                    left = left + tokens[i];
                } else {
                    left = left + tokens[i] + "/";
                }
            }
            Registry sub = null;
            try {
                sub = server.getSubRegistry(tokens[0]);
            } catch (NullException e) {
                // Missing intermediate nodes are created, so an item can be stored under a path
                // that does not exist yet.
                sub = server.createSubRegistry(tokens[0]);
            }
            
            LocalRegistryCtx ctx = create(sub, link, resolver);
            ctx.createRegistryItem(left, value);
        }
    }

    /*
     * operazioni di lettura
     */
    public String getRegistryItem(String pathName) throws RegistryException {
        // Reads with formula expansion; only a RegistryNoExistException from that read sends the
        // request on to the link, and any other failure propagates.
        try {
            return getRegistryItem(pathName, true);
        } catch (RegistryException e) {
            if (e instanceof RegistryNoExistException) {
                if (link != null) {
                    // The link receives the item's absolute path without its leading slash: with
                    // this context on "/a/b/" and name "c", it is asked for "a/b/c".
                    if (pathName.startsWith("/")) {
                        pathName = pathName.substring(1);
                    } else {
                        pathName = server.getAbsolutePathName() + pathName;
                        pathName = pathName.substring(1);
                    }
                    return link.getRegistryItem(pathName);
                } else {
                    throw e;
                }
            } else {
                throw e;
            }
        }
    }

    /*
     *  getRegistryItemRaw()
     *
     * 
     * analogo a getRegistryItem() ma senza risoluzione: chiama
     * getRegistryItem(pathName, false) e in caso di errore delega al link
     */
    public String getRegistryItemRaw(String pathName) throws RegistryException {
        try {
            return getRegistryItem(pathName, false);
        } catch (RegistryException e) {
            // Unlike getRegistryItem, any RegistryException here falls back to the link, and the
            // link is asked through its raw read as well, so no formula is expanded along the
            // chain.
            if (link != null) {
                if (pathName.startsWith("/")) {
                    pathName = pathName.substring(1);
                } else {
                    pathName = server.getAbsolutePathName() + pathName;
                    pathName = pathName.substring(1);
                }
                return link.getRegistryItemRaw(pathName);
            } else {
                throw e;
            }
        }
    }

    /*
     * operazioni di rimozione
     */
    public String removeRegistryItem(String pathName) {
        if (pathName.startsWith("/")) { // nome assoluto
            LocalRegistryCtx ctx = create(server.getRoot(), link, resolver);
            return ctx.removeRegistryItem(pathName.substring(1));
        }
        // nome relativo
        StringTokenizer st = new StringTokenizer(pathName, "/");
        ArrayList<String> list = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        String[] tokens = list.toArray(new String[list.size()]);
        // An empty path removes nothing and yields null rather than an error.
        if (tokens.length == 0) {
            return null;
        } else if (tokens.length == 1) {
            // After the item goes, empty nodes are pruned upward: each node that hasMembers
            // reports as empty is removed from its parent, and the climb stops at the first node
            // with members or when getParent throws at the root. Removing the last item of
            // "/a/b/x" thus also drops b, and a too if b was its only member.
            String rtn = server.removeRegistryItem(tokens[0]);
            Registry current = server;
            while (!current.hasMembers()) {
                try {
                    Registry parent = current.getParent();
                    parent.removeSubRegistry(current.getName());
                    current = parent;
                } catch (NullException ignore) {
                 	break;
                }
                
            }
            
            return rtn;
            
        } else {
            String left = "";
            for (int i = 1; i < tokens.length; i++) {
                if (i == tokens.length - 1) {
                    left = left + tokens[i];
                } else {
                    left = left + tokens[i] + "/";
                }
            }
            try {
                Registry sub = server.getSubRegistry(tokens[0]);
                LocalRegistryCtx ctx = create(sub, link, resolver);
                return ctx.removeRegistryItem(left);
            } catch (NullException e) {
                // A missing intermediate node also yields null instead of an exception.
                return null;
            }
        }
    }

    /**
     * operazioni di lettura
     */
    public String[] listRegistryItemNames() {
        // Lists only the items held directly by this node, not those of sub-nodes.
        return server.listRegistryKeys();
    }

    /**
     * operazioni di lettura
     */
    public String[] listSubRegistryContextNames() {
        return server.listSubRegistryNames();
    }

    /**
     * operazioni di accesso a context
     */
    public RegistryContext getRegistryContext(String pathName) throws RegistryException {
        if (pathName.startsWith("/")) { // nome assoluto
            LocalRegistryCtx ctx = create(server.getRoot(), link, resolver);
            return ctx.getRegistryContext(pathName.substring(1));
        }
        // nome relativo
        StringTokenizer st = new StringTokenizer(pathName, "/");
        ArrayList<String> list = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        String[] tokens = list.toArray(new String[list.size()]);
        if (tokens.length == 0) {
            // An empty path returns the context it was called on, so "/" yields the root context.
            return this;
        }
        // nome relativo
        if (tokens.length == 1) {
            try {
                Registry sub = server.getSubRegistry(tokens[0]);
                return create(sub, link, resolver);
            } catch (NullException e) {
                // A missing node is reported as a RegistryException with an empty message wrapping
                // the NullException.
                throw new RegistryException("", e);
            }
        } else {
            try {  
                Registry sub = server.getSubRegistry(tokens[0]);
                LocalRegistryCtx ctx = create(sub, link, resolver);
                String left = "";
                for (int i = 1; i < tokens.length; i++) {
                    if (i == tokens.length - 1) {
                        left = left + tokens[i];
                    } else {
                        left = left + tokens[i] + "/";
                    }
                }
                return ctx.getRegistryContext(left);
            } catch (NullException e) {
                throw new RegistryException("", e);
            }
        }
    }

    /*
     * risoluzione di stringhe contenenti registri
     */
    public String resolveString(String in) throws RegistryException {
        // Expands ${...} formulas in free text the same way stored values are expanded on read.
        return resolveVars(in);
    }

    public String toString() {
        // Renders the whole tree from the root, whatever node this context points at.
        return server.getRoot().toShowString("  ", "  ");
    }

    /**
     * risolve la stringa di input cercando i match con le formule ${}
     * e risolvendone il contenuto con resolveToken()
     */
    private String resolveVars(String str) throws RegistryException {
        String part1;
        String part2;
        String part3;
        String part4;
        
        // Each pass replaces the leftmost formula and rescans the whole string, so a value that
        // itself contains a formula is expanded on a later pass; for "x${a}y" the first pass
        // yields "x" plus the value of a plus "y".
        while (true) {
            int indexL = str.indexOf("${");
            int indexR = str.indexOf("}");
            if (indexL == -1) {
                return str;
            } else if (indexR == -1) {
                throw new RegistryException("**{**", new Exception());
            } else if (indexR < indexL) {
                return str;
            } else {
                part1 = str.substring(0, indexL);
                part2 = str.substring(indexL + "${".length());

                // A nested formula is present when another ${ starts before the first }, and then
                // the inner part is expanded first. For "${p${q}}" with q holding Q, the recursion
                // turns "p${q}}" into "pQ}", and the reference pQ is then resolved.
                int iL = part2.indexOf("${");
                int iR = part2.indexOf("}");
                if ((iL == -1) || (iR < iL)) {
                    part3 = part2.substring(0, iR);
                    part4 = part2.substring(iR + "}".length());
                    part2 = resolveToken(part3) + part4;
                } else {
                    part2 = resolveVars(part2);
                    int r = part2.indexOf("}");
                    if (r == -1) {
                        throw new RegistryException("**{**", new Exception());
                    } else {
                        part3 = part2.substring(0, r);
                        part4 = part2.substring(r + "}".length());
                        part2 = resolveToken(part3) + part4;
                    }
                }
                str = part1 + part2;
            }
        }
    }

    /*
     * restituisce il valore del registro indicato dal contenuto di una formula ${}
     */
    protected abstract String resolveToken(String str) throws RegistryException;


    /*
     * legge il registro indicato tramite il resolver, se presente,
     * altrimenti tramite questo contesto
     */
    protected String lookupReferenceValue(String str) throws RegistryException {
        // With a resolver, the reference becomes an absolute path without leading slash, taken
        // relative to this context's node, and is read there; a relative reference "c" inside node
        // "/a/" becomes "a/c".
        if (resolver != null) {
            if (str.startsWith("/")) // nome assoluto
            {
                str = str.substring(1);
            } else {
                str = server.getAbsolutePathName() + str;
                str = str.substring(1);
            }
            return resolver.getRegistryItem(str);
        } else {
            // Without a resolver the public getRegistryItem is used, which expands formulas in the
            // referenced value and can fall back to the link; a subclass override of that method
            // also applies here.
            return getRegistryItem(str);
        }
    }

    
    /*
     * createRegistryContext()
     */
    public RegistryContext createRegistryContext(String pathName) throws RegistryException {
        // Like createRegistryItem, creates any missing nodes along the path and returns a context
        // on the last one; existing nodes are reused.
        if (pathName.startsWith("/")) { // nome assoluto
            LocalRegistryCtx ctx = create(server.getRoot(), link, resolver);
            return ctx.createRegistryContext(pathName.substring(1));
        }
        // nome relativo
        StringTokenizer st = new StringTokenizer(pathName, "/");
        ArrayList<String> list = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        
        String[] tokens = list.toArray(new String[list.size()]);
        // An empty path creates nothing and returns this context.
        if (tokens.length == 0) {
            return this;
        } else if (tokens.length == 1) {
            Registry sub = null;
            try {
                sub = server.getSubRegistry(tokens[0]);
            } catch (NullException e) {
                sub = server.createSubRegistry(tokens[0]);
            }
            return create(sub, link, resolver);
        } else {
            String left = "";
            for (int i = 1; i < tokens.length; i++) {
                if (i == tokens.length - 1) {
                    left = left + tokens[i];
                } else {
                    left = left + tokens[i] + "/";
                }
            }
            
            Registry sub = null;
            try {
                sub = server.getSubRegistry(tokens[0]);
            } catch (NullException e) {
                sub = server.createSubRegistry(tokens[0]);
            }
            
            LocalRegistryCtx ctx = create(sub, link, resolver);
            return ctx.createRegistryContext(left);
        }
    }
    

    /*
     * removeRegistryContext()
     */
    public RegistryContext removeRegistryContext(String pathName) throws RegistryException {
        if (pathName.startsWith("/")) { // nome assoluto
            LocalRegistryCtx ctx = create(server.getRoot(), link, resolver);
            return ctx.removeRegistryContext(pathName.substring(1));
        }
        // nome relativo
        StringTokenizer st = new StringTokenizer(pathName, "/");
        ArrayList<String> list = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        
        String[] tokens = list.toArray(new String[list.size()]);
        // An empty path detaches this context's own node from its parent and returns a context
        // over what removeSubRegistry gave back; at the root getParent throws and the removal is
        // refused.
        if (tokens.length == 0) { // autodistruggersi
            try {
                Registry parent = server.getParent();
                return create(parent.removeSubRegistry(server.getName()),
                              link,
                              resolver);
            } catch (NullException e) {
                throw new RegistryException("can't remove root!", null);
            }
            
        } else if (tokens.length == 1) {
            // The result is null when removeSubRegistry returns null, otherwise a context over the
            // detached node.
            Registry removed = server.removeSubRegistry(tokens[0]);
            return removed == null ? null : create(removed, link, resolver);
            
        } else {
            String left = "";
            for (int i = 1; i < tokens.length; i++) {
                if (i == tokens.length - 1) {
                    left = left + tokens[i];
                } else {
                    left = left + tokens[i] + "/";
                }
            }
            
            Registry sub = null;
            try {
                sub = server.getSubRegistry(tokens[0]);
                LocalRegistryCtx ctx = create(sub, link, resolver);
                return ctx.removeRegistryContext(left);
            } catch (NullException e) {
                // A missing intermediate node yields null.
                return null;
            }
        }
    }


    /*
     * getParentContext()
     */
    public RegistryContext getParentContext() throws RegistryException {
        try {
            // At the root getParent throws NullException, which is reported as a
            // RegistryException.
            return create(server.getParent(), link, resolver);
        } catch (NullException e) {
            throw new RegistryException("this is root!", null);
        }
    }


    /*
     * getRootContext()
     */
    public RegistryContext getRootContext() {
        return create(server.getRoot(), link, resolver);
    }
    
    
    /**
     * legge il registro indicato, risolvendo le formule ${} se richiesto
     */
    private String getRegistryItem(String pathName, boolean resolve)
        	throws RegistryException {
        
        // Absolute names restart at the root, keeping the resolve flag for the whole walk.
        if (pathName.startsWith("/")) { // nome assoluto
            LocalRegistryCtx ctx = create(server.getRoot(), link, resolver);
            
            return ctx.getRegistryItem(pathName.substring(1), resolve);
        }
        // nome relativo
        StringTokenizer st = new StringTokenizer(pathName, "/");
        ArrayList<String> list = new ArrayList<String>();
        while (st.hasMoreTokens()) {
            list.add(st.nextToken());
        }
        
        String[] tokens = list.toArray(new String[list.size()]);
        if (tokens.length == 0) {
            // An empty path names no item and counts as missing, which lets the public read fall
            // back to the link.
            throw new RegistryNoExistException("item '" + pathName + "' not exist", null);
        }
        
        
        if (tokens.length == 1) {
            try {
                String result = server.getRegistryItem(tokens[0]);
                
                if (resolve) {
                    try {
                        // Any failure while expanding, including a missing referenced item, is
                        // rewrapped as a RegistryResolveException carrying the stored value.
                        result = resolveVars(result);
                    } catch (RegistryException e) {
                        throw new RegistryResolveException("result = " + result, e);
                    }
                    
                    
                    // A leftover ${ or } means resolveVars stopped early, for example on a value
                    // like "a}b" whose } precedes any ${, so such values fail rather than being
                    // returned half expanded.
                    if ((result.indexOf("${") != -1) ||
                            (result.indexOf("}") != -1)) {
                        throw new RegistryResolveException("result = " + result, null);
                    }
                }
                
                return result;
            } catch (NullException e) {
                // A missing item becomes RegistryNoExistException, the one case the public read
                // forwards to the link.
                throw new RegistryNoExistException("item '" + pathName + "' not exist", e);
            }
            
        } else {
            try {
                Registry sub = server.getSubRegistry(tokens[0]);
                LocalRegistryCtx ctx = create(sub, link, resolver);
                String left = "";
                for (int i = 1; i < tokens.length; i++) {
                    if (i == tokens.length - 1) {
                        left = left + tokens[i];
                    } else {
                        left = left + tokens[i] + "/";
                    }
                }
                
                return ctx.getRegistryItem(left, resolve);
            } catch (NullException e) {
                // A missing intermediate node is reported the same way as a missing item.
                throw new RegistryNoExistException("item '" + pathName + "' not exist", e);
            }
        }
    }
    
}
