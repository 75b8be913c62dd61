#!/usr/bin/env bash
# Stand-in for the Cisco switch: runs Debian's snmpsimd on 127.0.0.1:161 with the data in
# stubs/switch (community "public"), runs the given command, then stops that snmpsimd.
here=$(cd "$(dirname "$0")" && pwd)
log=$(mktemp)
snmpsimd --data-dir="$here/switch" --agent-udpv4-endpoint=127.0.0.1:161 \
	--process-user=root --process-group=root > "$log" 2>&1 &
pid=$!
for i in $(seq 1 100); do
	grep -q '0100007F:00A1 ' /proc/net/udp && break
	if ! kill -0 "$pid" 2> /dev/null || [ "$i" = 100 ]; then
		echo "snmpsimd did not start:" >&2; cat "$log" >&2; exit 1
	fi
	sleep 0.2
done
"$@"
status=$?
kill "$pid"
wait "$pid" 2> /dev/null
rm -f "$log"
exit $status
