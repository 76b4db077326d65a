// Stand-in for the Baidu map SDK's route parameters, because the map SDK opens the Baidu map app,
// another app that is not installed here: it keeps the start, the end and the bus strategy.
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {

	public enum EBusStrategyType {
		bus_recommend_way
	}

	LatLng startPoint;
	LatLng endPoint;
	String startName;
	String endName;
	EBusStrategyType busStrategyType;

	public RouteParaOption startPoint(LatLng startPoint) {
		this.startPoint = startPoint;
		return this;
	}

	public RouteParaOption endPoint(LatLng endPoint) {
		this.endPoint = endPoint;
		return this;
	}

	public RouteParaOption startName(String startName) {
		this.startName = startName;
		return this;
	}

	public RouteParaOption endName(String endName) {
		this.endName = endName;
		return this;
	}

	public RouteParaOption busStrategyType(EBusStrategyType busStrategyType) {
		this.busStrategyType = busStrategyType;
		return this;
	}
}
