/*
 * Searches an organization tree in which each node holds its children as a nested list. One method
 * walks the whole tree for nodes under a given parent. The other two scan only the given level by
 * business id.
 */
package com.evnotra.ynnb.utils;

import com.evnotra.ynnb.vo.OrganTreeNodeRespDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HospitalTreeUtils {
	

	/**
	 * 根据id 父节点查询孩子节点列表
	 * @param organList   从接口获得所有的树节点
	 * @param sparentId   查询的树节点id
	 */
	public static List<OrganTreeNodeRespDTO> getChildNodes(List<OrganTreeNodeRespDTO> organList, String sparentId){
		List<OrganTreeNodeRespDTO> reslut = new ArrayList<OrganTreeNodeRespDTO>();
		// A null list or a null id yields an empty list, never null.
		if(organList == null || sparentId == null){
			return reslut;	
		}
		Iterator<OrganTreeNodeRespDTO> iterator = organList.iterator();
		while(iterator.hasNext()){
			OrganTreeNodeRespDTO organ = iterator.next();
			// A matching node is added, but its own children are not searched. Non-matching nodes
			// with children are searched recursively, so results come out in depth-first order.
			if(sparentId.equals(organ.getSparentId())){
				reslut.add(organ);
			}else{
				//有孩子节点继续递归查询
				if(organ.getChildren() != null){
					List<OrganTreeNodeRespDTO> childList = organ.getChildren();
					reslut.addAll(getChildNodes(childList, sparentId));
				}
			}
		}
		return reslut;
	}
	
	/**
	 * 查询节点名称
	 */
	public static String getNodesName(List<OrganTreeNodeRespDTO> organList, String bizId){
		String reslut = "";
		if(organList == null || bizId == null){
			return reslut;	
		}
		Iterator<OrganTreeNodeRespDTO> iterator = organList.iterator();
		while(iterator.hasNext()){
			OrganTreeNodeRespDTO organ = iterator.next();
			// Only the given level is scanned, not the children. Ids are compared as text through
			// String.valueOf, and because the loop never stops early, the last match wins. With no
			// match the result is the empty string.
			if(bizId.equals(String.valueOf(organ.getBizId()))){
				reslut = organ.getBizName();
			}
		}
		return reslut;
	}
	
	/**
	 * 查询节点sid
	 */
	public static String getNodesSid(List<OrganTreeNodeRespDTO> organList, String bizId){
		String reslut = "0";
		if(organList == null || bizId == null){
			return reslut;	
		}
		Iterator<OrganTreeNodeRespDTO> iterator = organList.iterator();
		while(iterator.hasNext()){
			OrganTreeNodeRespDTO organ = iterator.next();
			// Uses the same last-match text comparison as the name lookup, but returns "0" when
			// nothing matches or an input is null.
			if(bizId.equals(String.valueOf(organ.getBizId()))){
				reslut = organ.getSid();
			}
		}
		return reslut;
	}
	
	
}
