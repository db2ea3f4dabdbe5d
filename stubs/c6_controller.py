#!/usr/bin/env python3
"""Stand-in for the Nordel C6 foot controller (a device, not rebuilt here).

It plays the controller on a pseudo-terminal, linked at the path given as its
argument (default /dev/ttyC6), and answers the byte protocol that
com.welvatra.communication.CommunicationSerial speaks, keeping the general
settings and the 24 scenes in memory. It sends at the pace of a 9600 baud
line, about 960 bytes a second.
"""
import os
import signal
import sys
import time
import tty

SCENES = 24          # Configuracion.MAX_SCENAS
SCENE_SIZE = 1181    # bytes of a scene, as getScene reads them
BYTES_PER_SECOND = 960  # 9600 baud, 8N1


def send(master, answer):
    for i in range(0, len(answer), 8):
        os.write(master, answer[i:i + 8])
        time.sleep(8 / BYTES_PER_SECOND)


def main():
    path = sys.argv[1] if len(sys.argv) > 1 else "/dev/ttyC6"
    master, slave = os.openpty()   # the slave stays open so that reads never hit EIO
    tty.setraw(slave)
    if os.path.lexists(path):
        os.remove(path)
    os.symlink(os.ttyname(slave), path)
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))

    general = [1, 0, SCENES, 0]    # version code, default scene, number of scenes, MIDI channel
    scenes = [bytes(SCENE_SIZE) for _ in range(SCENES)]
    executions = 0
    buf = b""
    print("C6 stand-in ready on " + path, flush=True)
    try:
        while True:
            buf += os.read(master, 4096)
            while buf:
                cmd = buf[0]
                if cmd == 0x01:
                    executions += 1
                    answer, used = bytes([0x02, 1, (executions >> 7) & 0x7F, executions & 0x7F]), 1
                elif cmd == 0x03:
                    answer, used = bytes([0x04] + general), 1
                elif cmd == 0x05:
                    if len(buf) < 5:
                        break
                    general = list(buf[1:5])
                    answer, used = bytes([0x06, 0x00]), 5
                elif cmd == 0x09:
                    if len(buf) < 2:
                        break
                    answer, used = (scenes[buf[1]] if buf[1] < SCENES else b""), 2
                elif cmd == 0x0B:
                    if len(buf) < 2 + SCENE_SIZE:
                        break
                    if buf[1] < SCENES:
                        scenes[buf[1]] = buf[2:2 + SCENE_SIZE]
                        answer = bytes([0x0C, 0x00])
                    else:
                        answer = bytes([0x0C, 0x01])
                    used = 2 + SCENE_SIZE
                else:
                    answer, used = b"", 1   # byte unknown: dropped
                buf = buf[used:]
                send(master, answer)
    finally:
        os.remove(path)


if __name__ == "__main__":
    main()
