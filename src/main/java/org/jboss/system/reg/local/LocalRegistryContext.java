/*
 * Provides slash-separated path access to a tree of Registry nodes, with each context positioned
 * at one node held in server. Every public path operation first restarts at the root when the path
 * begins with "/", then splits the path into tokens. With one token it acts directly on the
 * current node; with more it enters the first named sub-registry and recurses on a new context
 * with the remaining tokens rejoined. Every context derived this way carries the same link, which,
 * when set, is where ${path} references in item values are looked up. Values read through
 * getRegistryItem are expanded by resolveReferences, while getRegistryItemRaw returns them
 * untouched.
 */
package org.jboss.system.reg.local;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.jboss.system.reg.NullException;
import org.jboss.system.reg.Registry;
import org.jboss.system.reg.RegistryContext;
import org.jboss.system.reg.RegistryException;

public class LocalRegistryContext implements RegistryContext {
	/**
	 * Registry node this context is positioned at; the constructors keep it non-null by falling
	 * back to a fresh LocalRegistryCm.
	 */
	private Registry server = null;
	/**
	 * When non-null, references found in values are looked up through this context; when null,
	 * lookups stay in this tree.
	 */
	private RegistryContext link = null;
	
	public LocalRegistryContext() {
		server = new LocalRegistryCm();
	}
	
	public LocalRegistryContext(RegistryContext link) {
		this();
		this.link = link;
	}
	
	public LocalRegistryContext(Registry server) {
		this.server = server;
		if(this.server==null) {
			this.server = new LocalRegistryCm();
		}
	}
	
	public LocalRegistryContext(Registry server, RegistryContext link) {
		this(server);
		this.link = link;
	}
	
	public void createRegistryItem(String pathName, String value)
			throws RegistryException {
		// A leading slash restarts at the root, so "/a/b" becomes "a/b" on a root context.
		if(pathName.startsWith("/")) {
			LocalRegistryContext ctx = new LocalRegistryContext(server.getRoot(), link);
			ctx.createRegistryItem(pathName.substring(1), value);
			return;
		}
		// StringTokenizer skips empty tokens, so "a//b/" gives the same two tokens as "a/b".
		StringTokenizer st = new StringTokenizer(pathName, "/");
		ArrayList list = new ArrayList();
		while(st.hasMoreTokens())
			list.add(st.nextToken());
		
		String[] tokens = (String[]) list.toArray(new String[list.size()]);
		// A path with no tokens, such as "" or a lone "/", names no item and is rejected.
		if(tokens.length==0)
			throw new RegistryException("invalid name!", new Exception());
		if(tokens.length==1) {
			server.createRegistryItem(tokens[0], value);
		} else {
			// Rejoins the tokens after the first: for "a/b/c", tokens[0] "a" is the sub-registry
			// to enter and left becomes "b/c".
			String left = "";
			for(int i=1;i<tokens.length;i++) {
				if(i==tokens.length-1)
					left = left + tokens[i];
				else
					left = left + tokens[i] + "/";
			}
			Registry sub = null;
			try {
				// Missing intermediate registries are created on the way down, so creating "x/y/k"
				// on an empty tree builds x and then y before storing k.
				sub = server.getSubRegistry(tokens[0]);
			} catch(NullException e) {
				sub = server.createSubRegistry(tokens[0]);
			}
			LocalRegistryContext ctx = new LocalRegistryContext(sub, link);
			ctx.createRegistryItem(left, value);
		}
	}

	public String getRegistryItem(String pathName) throws RegistryException {
		return getRegistryItem(pathName, true);
	}
	
	public String getRegistryItemRaw(String pathName) throws RegistryException {
		return getRegistryItem(pathName, false);
	}
	
	public String removeRegistryItem(String pathName) {
		if(pathName.startsWith("/")) {
			LocalRegistryContext ctx = new LocalRegistryContext(server.getRoot(), link);
			return ctx.removeRegistryItem(pathName.substring(1));
		}
		StringTokenizer st = new StringTokenizer(pathName, "/");
		ArrayList list = new ArrayList();
		while(st.hasMoreTokens())
			list.add(st.nextToken());
		
		String[] tokens = (String[]) list.toArray(new String[list.size()]);
		// An empty path is not an error here; null signals that nothing was removed, as it does
		// below when an intermediate registry is missing.
		if(tokens.length==0) {
			return null;
		} else if(tokens.length==1) {
			String rtn = server.removeRegistryItem(tokens[0]);
			// prune registries left empty, walking up until the root is reached
			Registry current = server;
			// Pruning climbs while the node has no members, and getParent throwing NullException
			// marks the root, which is kept. For example, removing the only item of a/b drops b,
			// then drops a too if a holds nothing else.
			while(current.hasMembers()==false) {
				try {
					Registry parent = current.getParent();
					parent.removeSubRegistry(current.getName());
					current = parent;
				} catch(NullException ignore) {
					break;
				}
			}
			return rtn;
		} else {
			String left = "";
			for(int i=1;i<tokens.length;i++) {
				if(i==tokens.length-1)
					left = left + tokens[i];
				else
					left = left + tokens[i] + "/";
			}
			try {
				Registry sub = server.getSubRegistry(tokens[0]);
				LocalRegistryContext ctx = new LocalRegistryContext(sub, link);
				return ctx.removeRegistryItem(left);
			} catch(NullException e) {
				return null;
			}
		}
	}

	public String[] listRegistryItemNames() {
		return server.listRegistryKeys();
	}

	public String[] listSubRegistryContextNames() {
		return server.listSubRegistryNames();
	}

	public RegistryContext getRegistryContext(String pathName)
			throws RegistryException {
		if(pathName.startsWith("/")) {
			LocalRegistryContext ctx = new LocalRegistryContext(server.getRoot(), link);
			return ctx.getRegistryContext(pathName.substring(1));
		}
		StringTokenizer st = new StringTokenizer(pathName, "/");
		ArrayList list = new ArrayList();
		while(st.hasMoreTokens())
			list.add(st.nextToken());
		
		String[] tokens = (String[]) list.toArray(new String[list.size()]);
		// An empty path, including "/" which arrives here on the root, yields the context itself.
		if(tokens.length==0) {
			return this;
		} else if(tokens.length==1) {
			try {
				Registry sub = server.getSubRegistry(tokens[0]);
				return new LocalRegistryContext(sub, link);
			} catch(NullException e) {
				// A missing sub-registry is reported as an exception rather than created.
				throw new RegistryException("", e);
			}
		} else {
			try {
				Registry sub = server.getSubRegistry(tokens[0]);
				LocalRegistryContext ctx = new LocalRegistryContext(sub, link);
				String left = "";
				for(int i=1;i<tokens.length;i++) {
					if(i==tokens.length-1)
						left = left + tokens[i];
					else
						left = left + tokens[i] + "/";
				}
				return ctx.getRegistryContext(left);
			} catch(NullException e) {
				throw new RegistryException("", e);
			}
		}
	}

	public String resolveString(String in) throws RegistryException {
		return resolveReferences(in);
	}

	public String toString() {
		// Prints the whole tree from the root, not only the subtree this context is positioned at.
		return server.getRoot().toShowString("  ", "  ");
	}
	
	// Replaces ${path} references with the referenced item values; nested references are resolved first.
	private String resolveReferences(String text) throws RegistryException {
		// Each pass replaces the leftmost reference and restarts on the whole text, so values that
		// themselves contain references are expanded too. For example, "a${x}b" splits into "a"
		// and "x}b", the path "x" is looked up, and the text becomes "a" + value + "b".
		while(true) {
			int indexL = text.indexOf("${");
			int indexR = text.indexOf("}");
			if(indexL==-1)
				return text;
			if(indexR==-1)
				throw new RegistryException("**{**", new Exception());
			// A "}" ahead of the first "${" stops expansion and returns the text as is;
			// getRegistryItem then rejects it because braces remain.
			if(indexR<indexL)
				return text;
			String part1 = text.substring(0,indexL);
			String part2 = text.substring(indexL+ "${".length());
			int iL = part2.indexOf("${");
			int iR = part2.indexOf("}");
			// Simple case: no further "${" comes before the closing brace, so everything up to "}"
			// is the path.
			if(iL==-1 || iR<iL) {
				String part3 = part2.substring(0,iR);
				String part4 = part2.substring(iR+ "}".length());
				part2 = lookupReferenceValue(part3) + part4;
			} else {
				// Nested case: inner references are expanded first, then the first "}" closes the
				// outer one. For "${p${q}}", the inner pass turns "p${q}}" into "p" + value of q +
				// "}", and that combined name is looked up.
				part2 = resolveReferences(part2);
				int r = part2.indexOf("}");
				if(r==-1)
					throw new RegistryException("**{**", new Exception());
				String part3 = part2.substring(0,r);
				String part4 = part2.substring(r+ "}".length());
				part2 = lookupReferenceValue(part3) + part4;
			}
			text = part1+part2;
		}
	}
	
	// With a linked context, relative paths are made absolute against this registry before the lookup.
	private String lookupReferenceValue(String path) throws RegistryException {
		// With a link, an absolute path loses its leading slash. A relative path is prefixed with
		// this node's absolute path name, and the first character of the result is dropped.
		// Without a link, the lookup goes through this context's getRegistryItem, relative to the
		// current node, and the found value is expanded in turn.
		if(link!=null) {
			if(path.startsWith("/"))
				path = path.substring(1);
			else {
				path = server.getAbsolutePathName() + path;
				path = path.substring(1);
			}
			return link.getRegistryItem(path);
		} else
			return getRegistryItem(path);
	}

	public RegistryContext createRegistryContext(String pathName)
			throws RegistryException {
		if(pathName.startsWith("/")) {
			LocalRegistryContext ctx = new LocalRegistryContext(server.getRoot(), link);
			return ctx.createRegistryContext(pathName.substring(1));
		}
		StringTokenizer st = new StringTokenizer(pathName, "/");
		ArrayList list = new ArrayList();
		while(st.hasMoreTokens())
			list.add(st.nextToken());
		
		String[] tokens = (String[]) list.toArray(new String[list.size()]);
		if(tokens.length==0) {
			return this;
		} else if(tokens.length==1) {
			Registry sub = null;
			try {
				sub = server.getSubRegistry(tokens[0]);
			} catch(NullException e) {
				sub = server.createSubRegistry(tokens[0]);
			}
			return new LocalRegistryContext(sub, link);
		} else {
			String left = "";
			for(int i=1;i<tokens.length;i++) {
				if(i==tokens.length-1)
					left = left + tokens[i];
				else
					left = left + tokens[i] + "/";
			}
			Registry sub = null;
			try {
				sub = server.getSubRegistry(tokens[0]);
			} catch(NullException e) {
				sub = server.createSubRegistry(tokens[0]);
			}
			LocalRegistryContext ctx = new LocalRegistryContext(sub, link);
			return ctx.createRegistryContext(left);
		}
	}

	public RegistryContext removeRegistryContext(String pathName)
			throws RegistryException {
		if(pathName.startsWith("/")) {
			LocalRegistryContext ctx = new LocalRegistryContext(server.getRoot(), link);
			return ctx.removeRegistryContext(pathName.substring(1));
		}
		StringTokenizer st = new StringTokenizer(pathName, "/");
		ArrayList list = new ArrayList();
		while(st.hasMoreTokens())
			list.add(st.nextToken());
		
		String[] tokens = (String[]) list.toArray(new String[list.size()]);
		// An empty path removes this context's own node from its parent; at the root, getParent
		// throws NullException and the removal is refused.
		if(tokens.length==0) {
			try {
				Registry parent = server.getParent();
				return new LocalRegistryContext(parent.removeSubRegistry(server.getName()), link);
			} catch(NullException e) {
				throw new RegistryException("can't remove root!", null);
			}
		} else if(tokens.length==1) {
			Registry removed = server.removeSubRegistry(tokens[0]);
			// Null from removeSubRegistry is passed through as null rather than wrapped in a
			// context.
			return removed == null ? null : new LocalRegistryContext(removed, link);
		} else {
			String left = "";
			for(int i=1;i<tokens.length;i++) {
				if(i==tokens.length-1)
					left = left + tokens[i];
				else
					left = left + tokens[i] + "/";
			}
			Registry sub = null;
			try {
				sub = server.getSubRegistry(tokens[0]);
				LocalRegistryContext ctx = new LocalRegistryContext(sub, link);
				return ctx.removeRegistryContext(left);
			} catch(NullException e) {
				return null;
			}
		}
	}

	public RegistryContext getParentContext() throws RegistryException {
		try {
			// getParent throws NullException at the root, which is turned into a
			// RegistryException.
			return new LocalRegistryContext(server.getParent(), link);
		} catch(NullException e) {
			throw new RegistryException("this is root!", null);
		}
	}
	
	public RegistryContext getRootContext() {
		return new LocalRegistryContext(server.getRoot(), link);
	}
	
	private String getRegistryItem(String pathName, boolean resolve) throws RegistryException {
		if(pathName.startsWith("/")) {
			LocalRegistryContext ctx = new LocalRegistryContext(server.getRoot(), link);
			return ctx.getRegistryItem(pathName.substring(1), resolve);
		}
		StringTokenizer st = new StringTokenizer(pathName, "/");
		ArrayList list = new ArrayList();
		while(st.hasMoreTokens())
			list.add(st.nextToken());
		
		String[] tokens = (String[]) list.toArray(new String[list.size()]);
		if(tokens.length==0) {
			throw new RegistryException("not exist!", new Exception());
		} else if(tokens.length==1) {
			try {
				String result = server.getRegistryItem(tokens[0]);
				// Expansion happens only at the node that holds the item, after the recursion. Any
				// "${" or "}" still present after expansion, for example from a stray "}" ahead of
				// a reference, makes the read fail.
				if(resolve) {
					result = resolveReferences(result);
					if(result.indexOf("${")!=-1 || result.indexOf("}")!=-1)
						throw new RegistryException("result = " + result, null);
				}
				return result;
			} catch(NullException e) {
				// The message names the path as seen at this level, which after descending is only
				// the final segment, not the caller's full path.
				throw new RegistryException("item \"" + pathName + "\" not exist!", e);
			}
		} else {
			try {
				Registry sub = server.getSubRegistry(tokens[0]);
				LocalRegistryContext ctx = new LocalRegistryContext(sub, link);
				String left = "";
				for(int i=1;i<tokens.length;i++) {
					if(i==tokens.length-1)
						left = left + tokens[i];
					else
						left = left + tokens[i] + "/";
				}
				return ctx.getRegistryItem(left, resolve);
			} catch(NullException e) {
				// A missing intermediate sub-registry is wrapped with an empty message.
				throw new RegistryException("", e);
			}
		}
	}
}
