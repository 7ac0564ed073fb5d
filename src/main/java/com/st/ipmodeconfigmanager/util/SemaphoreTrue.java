package com.st.ipmodeconfigmanager.util;

/**
 * A semaphore that a file condition requires to be true.
 */
public class SemaphoreTrue
{
	private final String m_sName;

	public SemaphoreTrue( String sName )
	{
		m_sName = sName;
	}

	public String getName()
	{
		return m_sName;
	}
}
