package org.jboss.deployment.local;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;

import org.jboss.deployment.api.DeployException;
import org.jboss.deployment.api.RSearchEngine;
import org.jboss.deployment.api.RwSearchEngine;

/**
 * Searches the element URLs it is told of. URLs compare by their string forms; the search and
 * exclude URLs are taken as folders.
 */
public class LocalSearchEngine implements RwSearchEngine, Serializable
{

	private static final long serialVersionUID = 1L;
	private String name;
	private LocalSearchEngineSet set;
	private URL searchUrl;
	private boolean recursive;
	private ArrayList excludeUrls;
	private ArrayList elements;

	public LocalSearchEngine(String name, LocalSearchEngineSet set)
		throws DeployException
	{
		if(!LocalDeploySet.isNameValid(name))
			throw new DeployException((new StringBuffer(LocalDeploySet.INVALID_NAME)).append(name).toString(), null);
		this.name = name;
		this.set = set;
		searchUrl = null;
		recursive = false;
		excludeUrls = new ArrayList();
		elements = new ArrayList();
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The set's path, "/" and the name.
	 */
	public String getAbsolutePathName()
	{
		return LocalDeploySet.childPath(set.getAbsolutePathName(), name);
	}

	public URL getSearchUrl()
	{
		return searchUrl;
	}

	public boolean isRecursive()
	{
		return recursive;
	}

	public RSearchEngine getRSearchEngine()
	{
		return this;
	}

	public void setSearchUrl(URL url, boolean recursive)
	{
		searchUrl = url;
		this.recursive = recursive;
	}

	public void addExcludeUrl(URL url)
	{
		excludeUrls.add(url);
	}

	public void elementAdded(URL url)
	{
		elements.add(url);
	}

	public void elementToRemoved(URL url)
	{
		for(int i = 0; i < elements.size(); i++)
		{
			if(elements.get(i).toString().equals(url.toString()))
			{
				elements.remove(i);
				return;
			}
		}
	}

	/**
	 * Elements that lie in the search URL (directly, or at any depth when recursive), that are not
	 * at or under an excluded URL, and whose last path segment equals name, in the order they were
	 * added.
	 */
	public URL[] search(String name)
	{
		ArrayList list = new ArrayList();
		if(searchUrl == null)
			return new URL[0];
		String folder = (new StringBuffer(trimSlash(searchUrl))).append("/").toString();
		for(int i = 0; i < elements.size(); i++)
		{
			URL element = (URL)elements.get(i);
			String path = trimSlash(element);
			if(!path.startsWith(folder))
				continue;
			String rest = path.substring(folder.length());
			if(rest.length() == 0 || (!recursive && rest.indexOf('/') != -1))
				continue;
			if(!rest.substring(rest.lastIndexOf('/') + 1).equals(name))
				continue;
			boolean excluded = false;
			for(int k = 0; k < excludeUrls.size(); k++)
			{
				String exclude = trimSlash((URL)excludeUrls.get(k));
				if(path.equals(exclude) || path.startsWith((new StringBuffer(exclude)).append("/").toString()))
					excluded = true;
			}
			if(!excluded)
				list.add(element);
		}
		return (URL[])list.toArray(new URL[list.size()]);
	}

	/**
	 * The URL's string form without a trailing '/', so a folder URL reads the same either way.
	 */
	private static String trimSlash(URL url)
	{
		String str = url.toString();
		if(str.endsWith("/"))
			return str.substring(0, str.length() - 1);
		else
			return str;
	}
}
